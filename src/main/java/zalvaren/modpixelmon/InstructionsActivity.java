package zalvaren.modpixelmon;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The instructions screen, opened by the Next button of MainActivity.
 */
public class InstructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
    }
}
