package example;

import android.app.Activity;
import android.os.Bundle;

import com.calldorado.Calldorado;

/**
 * The example host app's main screen: it starts the SDK from its first onCreate, as the SDK's
 * integration asks a host to do.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calldorado.startCalldorado(this, savedInstanceState);
    }
}
