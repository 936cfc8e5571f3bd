package melsato.tele_icu.MainCode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melsato.tele_icu.R;

/**
 * Shown after BankDetails placed an order: the order id and the server's message, both as the
 * order task left them in AppVars. OK closes the screen.
 */
public class ThanksActivity extends AppCompatActivity {
    TextView orderIdView;
    TextView messageView;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        orderIdView = (TextView) findViewById(R.id.txt_order_id);
        messageView = (TextView) findViewById(R.id.txt_thanks_msg);
        okButton = (Button) findViewById(R.id.btn_thanks_ok);

        orderIdView.setText("Order ID: " + AppVars.ORDER_ID);
        messageView.setText(AppVars.SERVER_MSG);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
