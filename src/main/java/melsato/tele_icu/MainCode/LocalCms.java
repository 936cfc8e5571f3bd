package melsato.tele_icu.MainCode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import melsato.tele_icu.R;

/**
 * Form for a new local CMS: name, IP address and port. Save returns them to CmsListActivity as the
 * extras "name", "address" and "port" with RESULT_OK; CmsListActivity adds the entry to its list
 * and stores the list under "pref_list_cms". Every field must be filled in.
 */
public class LocalCms extends AppCompatActivity {
    EditText nameEdit;
    EditText ipEdit;
    EditText portEdit;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_cms);
        nameEdit = (EditText) findViewById(R.id.et_cms_name);
        ipEdit = (EditText) findViewById(R.id.et_cms_ip);
        portEdit = (EditText) findViewById(R.id.et_cms_port);
        saveButton = (Button) findViewById(R.id.btn_save_cms);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String address = ipEdit.getText().toString().trim();
                String port = portEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("address", address);
                    intent.putExtra("port", port);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(LocalCms.this, "All Fields Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
