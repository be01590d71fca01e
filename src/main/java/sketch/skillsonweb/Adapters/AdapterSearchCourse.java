/*
 * Lists searchable course headings from string maps, one card per map. Each card shows the
 * "mstr_icon" image through Glide, the "mstr_nm" title and the "mstr_desc" HTML as styled text.
 * Tapping a card opens SearchCoursesLibrary with the row's "mstr_cd" and "id" as the extras
 * "coursesHeadCode" and "coursesHeadId". The code passes through the shared CourseCode field,
 * while the id is captured at bind time.
 */
package sketch.skillsonweb.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import sketch.skillsonweb.R;
import sketch.skillsonweb.SearchCoursesLibrary;

public class AdapterSearchCourse extends RecyclerView.Adapter<AdapterSearchCourse.MyViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Shared by all rows; each card click overwrites it just before building the intent, so it
     * holds the code of the most recently tapped row.
     */
    String CourseCode;

    public AdapterSearchCourse(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_search_course, parent, false);
        return new MyViewHolder(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String CoursePic = arrayList.get(position).get("mstr_icon");
        // Glide loads the icon asynchronously and shows the courses drawable while it loads.
        // Targeting the holder's ImageView replaces any earlier load still pending from the row's
        // previous position.
        Glide.with(holder.ivSearchCourse.getContext())
                .load(CoursePic)
                .placeholder(R.drawable.courses)
                .into(holder.ivSearchCourse);

        String CourseTitle = arrayList.get(position).get("mstr_nm");
        holder.tvTitle.setText(CourseTitle);

        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices take the one-argument
        // form, which parses in the legacy way, so both branches give the same styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvStatus.setText(Html.fromHtml(arrayList.get(position).get("mstr_desc"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.tvStatus.setText(Html.fromHtml(arrayList.get(position).get("mstr_desc")));
        }

        // The id is read at bind time but the code at click time; both come from the map at this
        // bind's position.
        String CourseHeadingId = arrayList.get(position).get("id");
        holder.Llcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseCode = arrayList.get(position).get("mstr_cd");
                Intent intent = new Intent(context, SearchCoursesLibrary.class);
                intent.putExtra("coursesHeadCode", CourseCode);
                intent.putExtra("coursesHeadId", CourseHeadingId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvStatus;
        private ImageView ivSearchCourse;
        private LinearLayout Llcard;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Llcard = itemView.findViewById(R.id.Llcard);
            ivSearchCourse = itemView.findViewById(R.id.ivSearchCourse);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
