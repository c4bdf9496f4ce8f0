/*
 * Builds the section list. onCreate lets MivorioActivity apply the theme, layout and title, then
 * sets up the action bar and fills the recycler with one row per class name. Each row resolves its
 * name to an activity in this package, takes its label from the manifest and starts that activity
 * on tap.
 */
package com.mivorio.dev623844.app775342;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections (R.array.activity_000_classes), each under its activity's label.
 * Tapping a section starts its activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected DetachingRecyclerView recyclerView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout from initLayout is in place.
        initViews();
        recyclerView = findViewById(R.id.recycler);
        // The test shows this list with one column in portrait and two in landscape.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it.
            View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Class names are relative: "Gallery183180" becomes the package name, a dot, then
            // Gallery183180; a nested class needs its binary name, such as
            // DashboardTest$SectionDashboard.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            TextView label = holder.itemView.findViewById(android.R.id.text1);
            try {
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no manifest entry is shown raw.
                label.setText(classNames[position]);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
