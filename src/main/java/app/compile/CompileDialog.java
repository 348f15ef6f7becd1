/*
 * Shows a progress dialog while a compile runs: onCreate inflates the layout and binds the views,
 * setProgress passes values to the circular bar, and the cancel button reports to an optional
 * listener. The views are bound only in onCreate, so progress set before the dialog is first shown
 * is dropped.
 */
package app.compile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jet.wakau.R;

import in.weldalix.vi_tok.jetcamera.view.customview.CircleProgressBar2;

public class CompileDialog extends Dialog {

    private Context context;


    /**
     * Called with the clicked cancel button. The dialog does not dismiss itself on that click, so
     * closing it is left to the listener.
     */
    public interface CancelListener{
        void onCancel(View view);
    }


    private TextView tipsText;
    private CircleProgressBar2 progressBar;
    private Button cancelButton;

    private CancelListener listener;


    public CompileDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }


    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    private void initViews(){
        cancelButton = findViewById(R.id.cancelCompileBtn);
        progressBar = findViewById(R.id.circleProgressBar);
        tipsText = findViewById(R.id.tipsText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onCancel(v);
            }
        });
    }

    public void setProgress(int progress) {
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_compile);
        // Touches outside the dialog do not dismiss it, so the cancel button is the route that
        // reaches the listener.
        setCanceledOnTouchOutside(false);

        initViews();
    }
}
