package com.system.edu.domain;

/**
 * A row of getActivitys as the activity lists show it: the same thing as ActivityBean.
 */
public class PromotionItem extends ActivityBean {

	private static final long serialVersionUID = 1L;
}
