/*
 * Builds and shows a two-button confirmation dialog whose buttons forward to a ConfirmListener.
 * ConfirmListenerAdapter gives onNegative an empty body, so callers need only implement
 * onPositive.
 */
package lm.shuyang.com.loanmarket.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * The method is static, so no DialogUtil instance is needed. AlertDialog dismisses itself when
     * either button is pressed, and the listener runs from that click. context must be able to
     * show a window, such as an Activity.
     */
    public static void showConfirmDialog(Context context, String msg, String title, String confirmBtn,String cancelBtn, final ConfirmListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive(dialog);
            }
        });
        alertDialogBuilder.setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative(dialog);
            }
        });
        AlertDialog alertDialog=alertDialogBuilder.create();
        alertDialog.show();
    }

    public interface ConfirmListener {
        void onPositive(DialogInterface dialog);
        void onNegative(DialogInterface dialog);
    }

    /**
     * Leaves onPositive abstract; pressing the cancel button does nothing unless onNegative is
     * overridden.
     */
    public static abstract class ConfirmListenerAdapter implements ConfirmListener{
        @Override
        public void onNegative(DialogInterface dialog){}
    }

}
