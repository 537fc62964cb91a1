/*
 * Declares an empty class with no fields or methods.
 */
package com.system.edu.activity.recom.down;

public class TaskDownFile 
{
	
}
