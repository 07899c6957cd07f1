package jp.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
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
                .setSingleChoiceItems(mItems, mSelected, (dialog, which) -> mSelected = which)
                .setPositiveButton(mBuilder.mSubmitText, (dialog, which) -> {
                    ListView list = mDialog.getListView();
                    mBuilder.mListener.onOptionsSelect(mSelected, 0, 0, list);
                })
                .setNegativeButton(mBuilder.mCancelText, null)
                .show();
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

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
