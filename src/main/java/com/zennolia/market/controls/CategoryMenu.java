/*
 * A dialog listing every category from CategoryNames, one TextView row each, with the current
 * category selected. create builds the rows and sizes the window. A tap stores the row's tagged
 * index and dismisses the dialog. The caller then reads category() and gets the starting category
 * if the menu closed without a pick.
 */
package com.zennolia.market.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolia.higamesmarket.R;
import com.zennolia.market.util.CategoryNames;

/**
 * Lists the categories at the top of the screen; a tap picks one and closes the menu.
 */
public class CategoryMenu extends Dialog implements View.OnClickListener {
    /**
     * Starts as the category passed to create and changes only when a row is tapped.
     */
    private int mCategory;

    private CategoryMenu(Context context, int category) {
        super(context, R.style.MDialog);
        mCategory = category;
    }

    public static CategoryMenu create(Context context, int width, int height, int category) {
        CategoryMenu menu = new CategoryMenu(context, category);
        LinearLayout list = (LinearLayout) View.inflate(context, R.layout.category_menu, null);
        for (int i = 0; i < CategoryNames.COUNT; i++) {
            TextView item = (TextView) View.inflate(context, R.layout.category_menu_item, null);
            item.setText(CategoryNames.getNameRes(i));
            item.setSelected(i == category);
            // The tag carries the row's category index, which onClick reads back as an Integer.
            item.setTag(i);
            item.setOnClickListener(menu);
            list.addView(item);
        }
        menu.setContentView(list);
        // Full width under the top of the screen; the height follows the list.
        menu.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.getWindow().setGravity(Gravity.TOP);
        return menu;
    }

    /** The picked category, else the one it was created with. */
    public int category() {
        return mCategory;
    }

    @Override
    public void onClick(View v) {
        // For example, a tap on the third row stores 2.
        mCategory = (Integer) v.getTag();
        dismiss();
    }
}
