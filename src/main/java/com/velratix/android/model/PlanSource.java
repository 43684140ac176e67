/*
 * Lets a host activity give QuickQuoteTypeFragment the JSON of a plan for a given type.
 */
package com.velratix.android.model;

public interface PlanSource {
	String getPlanJson(int type);
}
