/*
 * Drives the enrolment screens and unit registration against the server set up by ServerTest,
 * checking toasts, the intents each screen starts and the rows the server stores. stepOne,
 * fillUpToTheCard and enrol build on each other, so a test can start from an empty step one, a
 * form filled up to the card, or a submitted enrolment and its step-two intent. takePhoto and
 * shoot play the camera's part by writing a JPEG into the file the app names in EXTRA_OUTPUT and
 * returning the result to the screen.
 */
package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.system.edu.activity.R;
import com.system.edu.activity.WapActivity;
import com.system.edu.activity.me.dialog.ChangeBirthDialog;
import com.system.edu.activity.recom.RecomListNewActivity;
import com.system.edu.activity.recom.paper.PaperBaseInfoActivity;
import com.system.edu.activity.recom.paper.PaperZhiliaoInfoActivity;
import com.system.edu.activity.unitreg.UnitRegisterActivity;
import com.system.edu.domain.RecomItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online enrolment in two steps, and unit registration.
 */
public class EnrolmentTest extends ServerTest {

	/**
	 * A valid 18-digit card: its weighted digit sum is 167, 167 % 11 = 2 and code 2 is X; it
	 * yields birth 1949-12-31 and, from the even seventeenth digit 2, 女.
	 */
	private static final String CARD = "11010519491231002X";

	private static PaperBaseInfoActivity stepOne() throws Exception {
		Bundle bundle = new Bundle();
		// The "data" string comes back as the enrolment's schoolId, "100".
		bundle.putString("data", "100");
		return open(withBundle(PaperBaseInfoActivity.class, bundle));
	}

	/**
	 * Opens the picker of the field and picks the row.
	 */
	private static void pick(Activity activity, int field, int row) {
		click(activity, field);
		// The pickers open as AlertDialog lists, so the row is clicked on the latest one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	private static void expectToast(PaperBaseInfoActivity form, String message) {
		// Calls the submit handler with no view and reads only the latest toast, so each call
		// checks the first field still failing.
		form.saveBaseInfo(null);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills step one as far as the card, which is the field checked last but one.
	 */
	private static void fillUpToTheCard(PaperBaseInfoActivity form) {
		pick(form, R.id.stuGrade, 6);
		type(form, R.id.stuName, "王小明");
		pick(form, R.id.stuNation, 0);
		type(form, R.id.stuIdentyId, CARD);
	}

	/**
	 * Fills in step one for CARD and submits it: the intent of step two it opens.
	 */
	private static Intent enrol() throws Exception {
		PaperBaseInfoActivity form = stepOne();
		fillUpToTheCard(form);
		type(form, R.id.stuPhone, "13912345678");
		form.saveBaseInfo(null);
		// Step two starts only once the server answers, so the test waits for it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	@Test
	public void stepOneChecksTheFormAndFillsTheCardsData() throws Exception {
		PaperBaseInfoActivity form = stepOne();
		// The toasts follow the checks in order: grade, name, nation, card, then phone.
		expectToast(form, "请选择年级");
		pick(form, R.id.stuGrade, 6);
		assertEquals("初一", textOf(form, R.id.stuGrade));
		expectToast(form, "请输入真实姓名");
		type(form, R.id.stuName, "王小明");
		expectToast(form, "请选择名族");
		click(form, R.id.stuNation);
		// The nation picker lists 56 rows; row 3 is 藏族.
		assertEquals(56, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("藏族", textOf(form, R.id.stuNation));
		expectToast(form, "请输入身份证号");
		// Same as CARD but ending in 1 where the sum gives X, so it fails the check digit.
		type(form, R.id.stuIdentyId, "110105194912310021");
		expectToast(form, "请输入正确的身份证号");
		type(form, R.id.stuIdentyId, CARD);
		expectToast(form, "请输入联系方式");
		// No rejected submit has reached the server.
		assertTrue(server.rows("enrolments").isEmpty());

		type(form, R.id.stuPhone, "13912345678");
		form.saveBaseInfo(null);
		// Birth and gender are filled from the card during the submit that passes every check.
		assertEquals("1949-12-31", textOf(form, R.id.stuBirth));
		assertTrue(((android.widget.RadioButton) form.findViewById(R.id.stuGender2)).isChecked());
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent stepTwo = nextStarted();
		assertEquals(PaperZhiliaoInfoActivity.class.getName(), stepTwo.getComponent().getClassName());
		Map<String, Object> stored = server.rows("enrolments").get(0);
		// Step two gets the stored row's id as an int under "data" in the "bundle" extra.
		assertEquals(Integer.parseInt((String) stored.get("id")), stepTwo.getBundleExtra("bundle").getInt("data"));
		assertEquals("6", stored.get("stuGrade"));
		assertEquals("藏族", stored.get("stuNation"));
		assertEquals("女", stored.get("stuGender"));
		assertEquals("100", stored.get("schoolId"));
		assertEquals(textOf(form, R.id.stuAge), stored.get("stuAge"));
	}

	@Test
	public void theSameCardAgainOffersTheSubmittedInformation() throws Exception {
		enrol();
		PaperBaseInfoActivity again = stepOne();
		fillUpToTheCard(again);
		type(again, R.id.stuPhone, "13912345678");
		again.saveBaseInfo(null);
		// A card already enrolled brings the toast -1 and then a dialog offering the submitted
		// record.
		waitFor(() -> "-1".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("点击确定查看报名信息？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(1);
		Intent info = nextStarted();
		assertEquals(WapActivity.class.getName(), info.getComponent().getClassName());
		// The page opened is the server's info page with the card as stuIdentyId.
		assertEquals("http://127.0.0.1:18080/main/showInfoByCardno?stuIdentyId=" + CARD, info.getStringExtra("data"));
		assertTrue(info.getBooleanExtra("showTitleBar", false));
		// The second submit stored nothing new.
		assertEquals(1, server.rows("enrolments").size());
	}

	@Test
	public void birthPickerWritesTheChosenDate() throws Exception {
		PaperBaseInfoActivity form = stepOne();
		click(form, R.id.stuBirth);
		ChangeBirthDialog dialog = (ChangeBirthDialog) ShadowDialog.getLatestDialog();
		WheelView month = (WheelView) dialog.findViewById(R.id.wv_birth_month);
		// Index 1 picks February; the day wheel then stands at index 27, the 28th, the last day of
		// February 2015.
		month.setCurrentItem(1);
		WheelView day = (WheelView) dialog.findViewById(R.id.wv_birth_day);
		assertEquals(27, day.getCurrentItem());
		dialog.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals("2015-02-28", textOf(form, R.id.stuBirth));
		// Confirming writes the date and closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stepTwoUploadsPhotosToTheirSlotsAndMarksThePayment() throws Exception {
		PaperZhiliaoInfoActivity upload = open(enrol());

		// Each slot is stored with its own attachCat: card face 1, the other photo 9, the self
		// photo 3.
		takePhoto(upload, upload::cardFace, Activity.RESULT_OK);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(((ImageView) upload.findViewById(R.id.card_face)).getDrawable());
		ShadowToast.reset();
		takePhoto(upload, upload::tempOther, Activity.RESULT_OK);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Uploading a second slot must leave the first slot's bitmap usable.
		assertFalse(((BitmapDrawable) ((ImageView) upload.findViewById(R.id.card_face)).getDrawable()).getBitmap().isRecycled());
		assertEquals("1", server.rows("images").get(0).get("attachCat"));
		assertEquals("9", server.rows("images").get(1).get("attachCat"));

		// A cancelled shot writes nothing, and no file is left at the path the camera was given.
		File cancelled = takePhoto(upload, upload::cardBack, Activity.RESULT_CANCELED);
		assertFalse(cancelled.exists());
		click(upload, R.id.card_face_deletecard_face_delete);
		// Deleting keeps a BitmapDrawable in the slot but with no bitmap.
		assertNull(((BitmapDrawable) ((ImageView) upload.findViewById(R.id.card_face)).getDrawable()).getBitmap());

		// Online payment is refused with a toast; paying at school completes the enrolment.
		click(upload, R.id.outAddr);
		assertEquals("不支持在线支付,请现到校支付", ShadowToast.getTextOfLatestToast());
		click(upload, R.id.localAddr);
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

		// the screen is recreated while the camera is in front: the photo still goes to its slot
		upload.selfPhoto(null);
		assertTrue(shadowOf(upload).clickMenuItem(R.id.menu_photo));
		Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
		// The camera intent was taken before recreation; the photo is written after it and the
		// result goes to the new instance.
		PaperZhiliaoInfoActivity recreated = recreate(upload);
		shoot(camera);
		ShadowToast.reset();
		shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(((ImageView) recreated.findViewById(R.id.self_photo)).getDrawable());
		assertEquals("3", server.rows("images").get(2).get("attachCat"));

		WapActivity info = open(new Intent(RuntimeEnvironment.getApplication(), WapActivity.class)
				.putExtra("data", "http://127.0.0.1:18080/main/showInfoByCardno?stuIdentyId=" + CARD));
		// Fetches the page the WebView last loaded straight from the server, as UTF-8.
		String page = new String(new java.net.URL(shadowOf((android.webkit.WebView) info.findViewById(R.id.wv_wap))
				.getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains("已提交，线下缴费"));
		// split gives one more piece than there are <img tags, so this counts three images.
		assertEquals(3, page.split("<img").length - 1);
	}

	/**
	 * Taps the slot's upload button, picks 拍照 and lets the camera return: with a photo in the
	 * file it was given when it succeeded.
	 */
	private static File takePhoto(PaperZhiliaoInfoActivity upload, java.util.function.Consumer<android.view.View> slot,
			int result) throws Exception {
		// Runs the slot's click handler with no view; 拍照 is then chosen from the menu.
		slot.accept(null);
		assertTrue(shadowOf(upload).clickMenuItem(R.id.menu_photo));
		// peek leaves the camera intent queued; the get at the end takes it off, so the next call
		// finds its own.
		Intent camera = shadowOf(upload).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Only a successful shot writes a file; a cancelled one just names the path.
		File photo = result == Activity.RESULT_OK ? shoot(camera)
				: new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(upload).receiveResult(camera, result, null);
		shadowOf(upload).getNextStartedActivityForResult();
		return photo;
	}

	/**
	 * The camera writes a photo into the file it was given.
	 */
	private static File shoot(Intent camera) throws Exception {
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 40 by 30 bitmap of one colour, saved as JPEG at quality 90; the stream is closed
		// before the screen reads the file.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return photo;
	}

	@Test
	public void unitRegistrationAddsTheUnitOrShowsTheRefusal() throws Exception {
		UnitRegisterActivity register = Robolectric.buildActivity(UnitRegisterActivity.class).setup().get();
		pick(register, R.id.tv_unit_type, 1);
		assertEquals("中职学校", textOf(register, R.id.tv_unit_type));
		// With only the type chosen, the unit name is reported missing first.
		register.registerUnitClick(null);
		waitFor(() -> "单位名称不能为空".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.tv_unit, "运城市卫生学校");
		type(register, R.id.tv_real_name, "刘老师");
		type(register, R.id.tv_phone, "13912345678");
		register.registerUnitClick(null);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent stepTwo = nextStarted();
		assertEquals(PaperZhiliaoInfoActivity.class.getName(), stepTwo.getComponent().getClassName());
		int id = stepTwo.getBundleExtra("bundle").getInt("data");
		PaperZhiliaoInfoActivity upload = open(stepTwo);
		click(upload, R.id.localAddr);
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// With an empty bundle there is no enrolment id, so paying at school is refused.
		PaperZhiliaoInfoActivity unknown = open(withBundle(PaperZhiliaoInfoActivity.class, new Bundle()));
		click(unknown, R.id.localAddr);
		waitFor(() -> "报名信息不存在".equals(ShadowToast.getTextOfLatestToast()));

		Bundle bundle = new Bundle();
		bundle.putString("data", "中职学校");
		RecomListNewActivity schools = open(withBundle(RecomListNewActivity.class, bundle));
		ListView list = list(schools);
		// The 中职学校 list grows to three rows, the new unit last, carrying the id step two received.
		waitFor(() -> rowsOf(list, RecomItem.class).size() == 3);
		RecomItem added = rowsOf(list, RecomItem.class).get(2);
		assertEquals("运城市卫生学校", added.getUnitName());
		assertEquals(String.valueOf(id), added.getId());
		// Paying at school left the last stored unit in the offline-payment state.
		assertEquals("已提交，线下缴费", server.rows("units").get(server.rows("units").size() - 1).get("state"));
	}
}
