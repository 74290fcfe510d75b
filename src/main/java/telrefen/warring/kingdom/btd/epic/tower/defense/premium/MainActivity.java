/*
 * Creates the launcher screen and, after the base setup, passes this activity first to the promo
 * banner and then to the download notice.
 */
package telrefen.warring.kingdom.btd.epic.tower.defense.premium;

import android.app.Activity;
import android.os.Bundle;

import app.promo.PromoBanner;
import com.selnedor.DownloadNotice;

/**
 * The launcher activity. It hands itself to the promo banner and the download notice.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromoBanner.showPromoBanner(this);
        DownloadNotice.showDownloadNotice(this);
    }
}
