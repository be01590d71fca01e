/*
 * Shows the courses of one category from CoursesModal objects, each card with an image, a name and
 * a price in pounds. Tapping a card opens SoftSkillLibrary with the course's code and id as
 * "coursesHeadCode" and "coursesHeadId". The id is captured at bind time, while the code is read
 * at click time into the shared CourseCode field.
 */
package sketch.skillsonweb.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sketch.skillsonweb.Model.CoursesModal;
import sketch.skillsonweb.R;
import sketch.skillsonweb.SoftSkillLibrary;

public class CoursesWithIdAdapter extends RecyclerView.Adapter<CoursesWithIdAdapter.myviewholder> {
    private ArrayList<CoursesModal> arrayList;
    Context context;
    /**
     * Shared by all rows; each click overwrites it just before it is put into the intent.
     */
    String CourseCode;

    public CoursesWithIdAdapter(ArrayList<CoursesModal> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_courses_with_id, parent, false);
        return new myviewholder(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
            CoursesModal coursesModal = arrayList.get(position);
            String CoursePic = coursesModal.getImagePath();
            // getImagePath() is loaded asynchronously into the card's image, with the courses
            // drawable shown while it loads.
            Glide.with(holder.CoursesPic.getContext())
                    .load(CoursePic)
                    .placeholder(R.drawable.courses)
                    .into(holder.CoursesPic);

            String CourseTitle = coursesModal.getMstrNm();
            holder.Title.setText(CourseTitle);
            // Logs each bound title at debug level under the "CourseTitle" tag, once per bind, so
            // scrolling back and forth repeats entries.
            Log.d("CourseTitle", "onBindViewHolder: " + CourseTitle);

            // The price text is shown as given: "12.5" becomes "£12.5", with no rounding or
            // padding, while null or "" falls back to "£0.00".
            String Price = coursesModal.getBusinessValue();
            if (Price != null && !Price.isEmpty()) {
                holder.Price.setText("£" + Price);
            } else {
                holder.Price.setText("£0.00");
            }

            // Read from the same coursesModal object that the click reads the code from, so both
            // extras describe the row as it was bound.
            String CourseHeadingId = coursesModal.getId();
            holder.cvCoursesLists.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseCode = coursesModal.getMstrCd();
                    Intent intent = new Intent(context, SoftSkillLibrary.class);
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

    public class myviewholder extends RecyclerView.ViewHolder {
        private TextView Title, Price;
        private ImageView CoursesPic;
        private CardView cvCoursesLists;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            cvCoursesLists = itemView.findViewById(R.id.cvCoursesLists);
            CoursesPic = itemView.findViewById(R.id.ivCourse);
            Title = itemView.findViewById(R.id.tvTitle);
            Price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
