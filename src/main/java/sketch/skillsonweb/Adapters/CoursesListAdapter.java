/*
 * Shows course entries from CoursesListModal objects. Each entry has an image, a title and a tap
 * target that opens CoursesWithId for that course. filterList swaps in another list and redraws
 * every row, so the rows show whichever list was given last, to the constructor or to filterList.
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

public class CoursesListAdapter extends RecyclerView.Adapter<CoursesListAdapter.myviewholder> {
    /**
     * Held by reference, not copied; filterList replaces it with the caller's list.
     */
    private ArrayList<CoursesListModal> arrayList;
    Context context;

    public CoursesListAdapter(ArrayList<CoursesListModal> arrayList, Context context) {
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
           // The value returned by getMstrCd() is what Glide loads as the image source, with the
           // course_list drawable shown while it loads.
           String CoursePic = coursesListModal.getMstrCd();
           Glide.with(holder.CoursesPic.getContext())
                   .load(CoursePic)
                   .placeholder(R.drawable.course_list)
                   .into(holder.CoursesPic);

           String CourseTitle = coursesListModal.getTitle();
           holder.Title.setText(CourseTitle);

           // Id and title are captured when the row is bound, so the intent carries that row's
           // values as the extras "coursesId" and "courseTitle".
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

    @Override
    public int getItemCount() {
        return arrayList.size();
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

    /**
     * Takes the caller's already filtered list as the new backing list. notifyDataSetChanged
     * rebinds every visible row because no per-item change is computed. An empty list leaves zero
     * rows, while null would make getItemCount throw a NullPointerException on the next layout.
     */
    public void filterList(ArrayList<CoursesListModal> filterList) {
        arrayList = filterList;
        notifyDataSetChanged();
    }
}
