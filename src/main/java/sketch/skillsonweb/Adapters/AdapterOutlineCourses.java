/*
 * Shows course outline entries as collapsible rows built from string maps. Each bind sets the
 * "mstr_nm" title and resets the row to collapsed. Tapping the title expands the row and renders
 * the "mstr_desc" HTML through UlTagHandler, and tapping the add/remove icon collapses it again.
 * The upload icon starts UploadCourse from the adapter's context. Expanded state lives only in the
 * holder's views, so it is not kept for a row once its holder is rebound to another position.
 */
package sketch.skillsonweb.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.XMLReader;

import sketch.skillsonweb.R;
import sketch.skillsonweb.UploadCourse;

public class AdapterOutlineCourses extends RecyclerView.Adapter<AdapterOutlineCourses.MyViewHolder>  {
    Context context;
    ArrayList<HashMap<String, String>> arrayList;

    public AdapterOutlineCourses(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_outline_course, parent, false);
        return new MyViewHolder(listitem);
    }

    /**
     * Each listener closes over this bind's position and looks up arrayList at that index when it
     * is tapped, not when it is bound.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String CourseTitle = arrayList.get(position).get("mstr_nm");
        holder.tvTitle.setText(CourseTitle);

        // Hidden, with the add icon back, on every bind because a reused holder may still be
        // expanded from the row it showed before.
        holder.tvDescription.setVisibility(View.GONE);
        holder.ivAdd.setImageResource(R.drawable.ic_baseline_add_circle);
        // The description is parsed from HTML only when the row expands, not at bind time, so
        // collapsed rows do no HTML parsing.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvDescription.setVisibility(View.VISIBLE);
                holder.ivAdd.setImageResource(R.drawable.ic_baseline_remove_circle_24);
                holder.tvDescription.setText(Html.fromHtml(arrayList.get(position).get("mstr_desc"),null,new UlTagHandler()));
            }
        });
        // Collapsing also sets the text again, but it stays hidden until the next expand, which
        // parses it once more.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvDescription.setVisibility(View.GONE);
                holder.ivAdd.setImageResource(R.drawable.ic_baseline_add_circle);
                holder.tvDescription.setText(Html.fromHtml(arrayList.get(position).get("mstr_desc"),null,new UlTagHandler()));
            }
        });
        holder.ivFileUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context passed to the constructor, so that context must be able to
                // start an activity without FLAG_ACTIVITY_NEW_TASK, as an Activity can. No extras
                // are sent.
                Intent sendImageIntent = new Intent(context,UploadCourse.class);
                context.startActivity(sendImageIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;
        private ImageView ivAdd,ivFileUpload;
        private LinearLayout Llcard;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Llcard = itemView.findViewById(R.id.Llcard);
            ivFileUpload = itemView.findViewById(R.id.ivFileUpload);
            ivAdd = itemView.findViewById(R.id.ivAdd);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
    /**
     * Adds list layout for ul and li tags that Html.fromHtml hands to it rather than handling
     * itself. Each opening li starts a new line with a tab and a bullet, and each closing ul adds
     * a newline. For example, "<ul><li>A</li><li>B</li></ul>" reads "\n\t•A\n\t•B\n". Other tags,
     * and the opposite open or close events, are ignored.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) output.append("\n");
            if (tag.equals("li") && opening) output.append("\n\t•");


        }
    }
}
