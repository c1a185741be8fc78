/*
 * Stand-in for the offer walls of the ad networks whose SDKs are not here (有米, 趣米, 点财, 贝多,
 * 多盟): a plain screen naming the wall and its points. Each network's points live here, start at 0
 * and grow only through award, which only a test calls.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdWallActivity extends Activity {

    public static final String EXTRA_NETWORK = "network";

    /** Told of each award: the new balance and the points just earned. */
    public interface PointsListener {
        void onAward(float balance, float earned);
    }

    private static final Map<String, Float> points = new HashMap<String, Float>();
    private static final Map<String, PointsListener> listeners = new HashMap<String, PointsListener>();

    public static void open(Context context, String network) {
        Intent intent = new Intent(context, AdWallActivity.class);
        intent.putExtra(EXTRA_NETWORK, network);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static synchronized float getPoints(String network) {
        Float balance = points.get(network);
        return balance == null ? 0 : balance;
    }

    public static synchronized boolean spend(String network, float amount) {
        float balance = getPoints(network);
        if (amount <= 0 || amount > balance) {
            return false;
        }
        points.put(network, balance - amount);
        return true;
    }

    public static void award(String network, float amount) {
        float balance;
        PointsListener listener;
        synchronized (AdWallActivity.class) {
            balance = getPoints(network) + amount;
            points.put(network, balance);
            listener = listeners.get(network);
        }
        if (listener != null) {
            listener.onAward(balance, amount);
        }
    }

    public static synchronized void setListener(String network, PointsListener listener) {
        listeners.put(network, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String network = getIntent().getStringExtra(EXTRA_NETWORK);
        TextView text = new TextView(this);
        text.setText(network + "\n" + getPoints(network));
        setContentView(text);
    }
}
