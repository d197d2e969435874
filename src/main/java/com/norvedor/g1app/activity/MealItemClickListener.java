/*
 * Selects a meal on the pay screen from the index stored in the clicked view's tag.
 */
package com.norvedor.g1app.activity;

import android.view.View;

class MealItemClickListener implements View.OnClickListener {
    final ActPay payActivity;

    MealItemClickListener(ActPay pay) {
        this.payActivity = pay;
    }

    @Override
    public void onClick(View view) {
        // The tag's string form must parse as an integer; out-of-range indexes are ignored.
        int index = Integer.valueOf(String.valueOf(view.getTag())).intValue();
        if (index >= 0 && index < this.payActivity.meals.size()) {
            this.payActivity.selectMeal(index);
        }
    }
}
