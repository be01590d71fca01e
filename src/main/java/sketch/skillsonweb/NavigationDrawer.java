/*
 * Home screen that opens a side drawer from the menu text and loads the course headings into a
 * two-column grid. onNavigationItemSelected maps each drawer item to a screen class. The headings
 * come from CoursesList.getCoursesList, which gets this screen's own dialog and a callback that
 * appends the rows and refreshes the adapter.
 */
package sketch.skillsonweb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import sketch.skillsonweb.Adapters.CoursesListHomeAdapter;
import sketch.skillsonweb.Model.CoursesListModal;

/**
 * The home screen: a drawer menu to the other screens, and the first course headings.
 */
public class NavigationDrawer extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView tvMenu;
    private RecyclerView rvCoursesHome;
    /**
     * Empty until the load callback appends to it; the adapter holds this same list.
     */
    private ArrayList<CoursesListModal> arrayList = new ArrayList<>();
    CoursesListHomeAdapter coursesListHomeAdapter;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        initialisation();
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item id other than the three checked falls through to UserProfile.
                Class<?> screen;
                int id = item.getItemId();
                if (id == R.id.navCourses) {
                    screen = CoursesList.class;
                } else if (id == R.id.navSubjects) {
                    screen = SubjectsList.class;
                } else if (id == R.id.navSearch) {
                    screen = SearchCourses.class;
                } else {
                    screen = UserProfile.class;
                }
                // Closed before the next screen starts, so the drawer is shut when the user comes
                // back.
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(NavigationDrawer.this, screen));
                // Returning true marks the item as handled and shows it as selected in the drawer.
                return true;
            }
        });
        coursesListHomeAdapter = new CoursesListHomeAdapter(arrayList, NavigationDrawer.this);
        rvCoursesHome.setLayoutManager(new GridLayoutManager(this, 2));
        rvCoursesHome.setAdapter(coursesListHomeAdapter);
        // The callback runs only on a success reply. On a refusal or an error, getCoursesList
        // shows its own toast and the grid stays empty.
        CoursesList.getCoursesList(this, pd, new Response.Listener<List<CoursesListModal>>() {
            @Override
            public void onResponse(List<CoursesListModal> rows) {
                arrayList.addAll(rows);
                // Needed because addAll changes the list behind the adapter without telling it.
                coursesListHomeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must run first in onCreate, since the listeners and the adapter setup use every field it
     * assigns.
     */
    private void initialisation() {
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getResources().getString(R.string.loading));
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        tvMenu = findViewById(R.id.tvMenu);
        rvCoursesHome = findViewById(R.id.rvCoursesHome);
    }
}
