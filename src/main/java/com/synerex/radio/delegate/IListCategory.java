/*
 * Callback contract for a category list: going back, plus one Category callback for each of two
 * item kinds.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.data.Category;

public interface IListCategory {
	public void onclickBack();
	public void onclickCategoryItem(Category category);
	public void onclickCategoryMusicItem(Category category);
}
