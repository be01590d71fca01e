/*
 * Home-screen variant of the course list. It uses the same row layout, image, title and
 * click-through to CoursesWithId, but caps the row count so only the first entries of the list
 * appear. The list is fixed at construction, because there is no filter method.
 */
package sketch.skillsonweb.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sketch.skillsonweb.CoursesWithId;
import sketch.skillsonweb.Model.CoursesListModal;
import sketch.skillsonweb.R;

public class CoursesListHomeAdapter extends RecyclerView.Adapter<CoursesListHomeAdapter.myviewholder> {
    /**
     * Held by reference, so positions always index the caller's list in its current order.
     */
    private ArrayList<CoursesListModal> arrayList;
    Context context;

    public CoursesListHomeAdapter(ArrayList<CoursesListModal> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_courses_list, parent, false);
        return new myviewholder(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
           CoursesListModal coursesListModal = arrayList.get(position);
           // getMstrCd() is handed to Glide as the image source, with the course_list drawable
           // shown while it loads.
           String CoursePic = coursesListModal.getMstrCd();
           Glide.with(holder.CoursesPic.getContext())
                   .load(CoursePic)
                   .placeholder(R.drawable.course_list)
                   .into(holder.CoursesPic);

           String CourseTitle = coursesListModal.getTitle();
           holder.Title.setText(CourseTitle);

           // Id and title are captured at bind time and sent to CoursesWithId as "coursesId" and
           // "courseTitle".
           String CourseId = coursesListModal.getId();
           holder.flCoursesLists.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent = new Intent(context, CoursesWithId.class);
                   intent.putExtra("coursesId", CourseId);
                   intent.putExtra("courseTitle", CourseTitle);
                   context.startActivity(intent);
               }
           });
    }

    // Home screen shows at most four courses
    @Override
    public int getItemCount() {
        // With ten courses this returns 4, and only positions 0 to 3 are ever bound; with two it
        // returns 2; an empty list gives no rows.
        return Math.min(4, arrayList.size());
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        private TextView Title;
        private ImageView CoursesPic;
        private FrameLayout flCoursesLists;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            flCoursesLists = itemView.findViewById(R.id.flCoursesLists);
            CoursesPic = itemView.findViewById(R.id.ivCourse);
            Title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
