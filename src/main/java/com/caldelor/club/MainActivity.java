/*
 * The launcher activity. It opens on HomeFragment; the Home and Games buttons above the container
 * swap in a new HomeFragment or GamesFragment.
 */
package com.caldelor.club;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.button_home).setOnClickListener(this);
        findViewById(R.id.button_games).setOnClickListener(this);
        if (savedInstanceState == null)
            show(new HomeFragment());
    }

    @Override
    public void onClick(View view) {
        show(view.getId() == R.id.button_games ? new GamesFragment() : new HomeFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
