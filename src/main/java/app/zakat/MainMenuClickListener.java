package app.zakat;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.fentavio.zakatcalculator.AboutActivity;
import com.fentavio.zakatcalculator.MainActivity;
import com.fentavio.zakatcalculator.R;

public class MainMenuClickListener implements View.OnClickListener {

    public final MainActivity mainActivity;

    public MainMenuClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        // Anchoring to the clicked view places the popup next to the menu button. A new popup is
        // built per click.
        PopupMenu popup = new PopupMenu(mainActivity, v);
        popup.inflate(R.menu.main_menu);
        // The item listener is set after show(). It still receives every pick, because this method
        // returns before the user can tap an item.
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // About opens AboutActivity from the main screen.
                if (item.getItemId() == R.id.about) {
                    if (mainActivity != null) {
                        mainActivity.startActivity(new Intent(mainActivity, AboutActivity.class));
                    }
                }

                // Share passes the activity to AppUtils.shareApp.
                if (item.getItemId() == R.id.share_app) {
                    c.b.b.c.u.AppUtils.shareApp(mainActivity);
                }

                // False reports the item as unhandled, although its action has already run.
                return false;
            }
        });
    }
}
