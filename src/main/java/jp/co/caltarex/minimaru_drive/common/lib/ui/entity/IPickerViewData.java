package jp.co.caltarex.minimaru_drive.common.lib.ui.entity;

/**
 * 选项选择器 只是返回所需的参数
 */
public interface IPickerViewData {
    /**
     * 所需的参数
     *
     * @return 选择器显示的文字
     */
    String getPickerViewText();
}
