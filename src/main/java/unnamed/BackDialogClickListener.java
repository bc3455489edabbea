/*
 * One class serves both dialog buttons. The leave flag, fixed at construction, decides whether
 * dismissing the dialog is followed by finishing ActivityEdit.
 */
package unnamed;

import android.view.View;

import com.dream.photography.PipCamera.Pip_Ui.ActivityEdit;

/**
 * Yes and No of the editor's back dialog: both close it, and Yes also leaves the editor.
 */
public class BackDialogClickListener implements View.OnClickListener {

    public ActivityEdit edit;
    public boolean leave;

    public BackDialogClickListener(ActivityEdit edit, boolean leave) {
        this.edit = edit;
        this.leave = leave;
    }

    @Override
    public void onClick(View view) {
        edit.backDialog.dismiss();
        if (leave) {
            edit.finish();
        }
    }
}
