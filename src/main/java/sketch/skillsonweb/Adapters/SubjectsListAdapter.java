/*
 * Shows subjects from SubjectsListModal objects, each card with an image, a name and a price in
 * pounds. Tapping a card opens SubjectsLibrary with the subject's code and id. filterList swaps
 * the backing list and redraws every row, so the cards follow whichever list was given last.
 */
package sketch.skillsonweb.Adapters;

import android.content.Context;
import android.content.Intent;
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

import sketch.skillsonweb.Model.SubjectsListModal;
import sketch.skillsonweb.R;
import sketch.skillsonweb.SubjectsLibrary;

public class SubjectsListAdapter extends RecyclerView.Adapter<SubjectsListAdapter.myviewholder> {
    private ArrayList<SubjectsListModal> arrayList;
    Context context;
    /**
     * Shared by all rows; each click overwrites it just before it is put into the intent.
     */
    String SubjectCode;

    public SubjectsListAdapter(ArrayList<SubjectsListModal> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_subjects_list, parent, false);
        return new myviewholder(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
        SubjectsListModal subjectsListModal = arrayList.get(position);
        // getImagePath() is loaded asynchronously with Glide, with the subject_list drawable shown
        // while it loads.
        String SubjectPic = subjectsListModal.getImagePath();
        Glide.with(holder.SubjectPic.getContext())
                .load(SubjectPic)
                .placeholder(R.drawable.subject_list)
                .into(holder.SubjectPic);

        String SubjectTitle = subjectsListModal.getMstrNm();
        holder.Title.setText(SubjectTitle);

        // The price text is used as given, so "20" shows "£20", while null or "" falls back to
        // "£0.00".
        String Price = subjectsListModal.getBusinessValue();
        if (Price != null && !Price.isEmpty()) {
            holder.Price.setText("£" + Price);
        } else {
            holder.Price.setText("£0.00");
        }
        // The extra keys are "subjectHeadCode" (singular) and "subjectsHeadId" (plural), and
        // whatever reads them must use these exact strings. The id is captured now, and the code
        // is read when the card is tapped.
        String SubjectsHeadingId = subjectsListModal.getId();
        holder.cvSubjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubjectCode = subjectsListModal.getMstrCd();
                Intent intent = new Intent(context, SubjectsLibrary.class);
                intent.putExtra("subjectHeadCode", SubjectCode);
                intent.putExtra("subjectsHeadId", SubjectsHeadingId);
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
        private ImageView SubjectPic;
        private CardView cvSubjects;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            cvSubjects = itemView.findViewById(R.id.cvSubjects);
            SubjectPic = itemView.findViewById(R.id.ivSubject);
            Title = itemView.findViewById(R.id.tvTitle);
            Price = itemView.findViewById(R.id.tvPrice);
        }
    }

    /**
     * Takes the caller's filtered list as the new backing list, without copying it, and rebinds
     * all visible rows because no per-item change is computed.
     */
    public void filterList(ArrayList<SubjectsListModal> filterList) {
        arrayList = filterList;
        notifyDataSetChanged();
    }
}
