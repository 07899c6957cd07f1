/*
 * Unlike the library's wheels, this stub shows a platform AlertDialog with one single-choice list,
 * so there is only one level of options, and a tapped row is handed on only when Submit is
 * pressed.
 */
package jp.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import jp.bigkoo.pickerview.model.IPickerViewData;

/**
 * Stand-in for the picker library's OptionsPickerView (not served here): a dialog that lists the
 * options with the current one marked; Submit hands the picked index to the listener.
 */
public class OptionsPickerView {

    private final Builder mBuilder;
    private CharSequence[] mItems = new CharSequence[0];
    private int mSelected;
    private AlertDialog mDialog;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<?> options) {
        mItems = new CharSequence[options.size()];
        for (int i = 0; i < mItems.length; i++) {
            Object option = options.get(i);
            mItems[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
    }

    public void setSelectOptions(int option) {
        mSelected = option;
    }

    public void show() {
        mDialog = new AlertDialog.Builder(mBuilder.mContext)
                .setTitle(mBuilder.mTitleText)
                .setSingleChoiceItems(mItems, mSelected, (dialog, which) -> mSelected = which)
                .setPositiveButton(mBuilder.mSubmitText, (dialog, which) -> {
                    ListView list = mDialog.getListView();
                    // The second and third indexes are always 0 here, since only one list is
                    // shown; the library passes the indexes of its linked wheels.
                    mBuilder.mListener.onOptionsSelect(mSelected, 0, 0, list);
                })
                .setNegativeButton(mBuilder.mCancelText, null)
                .show();
        if (mBuilder.mDividerColor != null) {
            mDialog.getListView().setDivider(new ColorDrawable(mBuilder.mDividerColor));
        }
        if (mBuilder.mSubmitColor != null) {
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mBuilder.mSubmitColor);
        }
        if (mBuilder.mCancelColor != null) {
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mBuilder.mCancelColor);
        }
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private CharSequence mSubmitText = "OK";
        private CharSequence mCancelText = "Cancel";
        private CharSequence mTitleText;
        private Integer mDividerColor;
        private Integer mSubmitColor;
        private Integer mCancelColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setSubmitText(String text) {
            mSubmitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            mCancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        public Builder setDividerColor(int color) {
            mDividerColor = color;
            return this;
        }

        /**
         * The wheel's line spacing; the list here keeps the platform's.
         */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
