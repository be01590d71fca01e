/*
 * Fills a RecyclerView with course reviews from a list of string maps, one map per row.
 * onCreateViewHolder inflates the row layout, and MyViewHolder looks up its views once.
 * onBindViewHolder then copies the "name", "email", "rating", "title" and "review" entries of the
 * map at that position into those views. The adapter keeps the list it was given, so rows show
 * that list's contents each time a row is bound.
 */
package sketch.skillsonweb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import sketch.skillsonweb.R;

public class AdapterCourseRating extends RecyclerView.Adapter<AdapterCourseRating.MyViewHolder> {
    Context context;
    ArrayList<HashMap<String,String>> arrayList;
    public AdapterCourseRating(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
     * parent still lets the row's own layout params apply.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listitem = layoutInflater.inflate(R.layout.single_layout_course_rating, parent, false);
        return new MyViewHolder(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String Name = arrayList.get(position).get("name");
        holder.tvCustomerName.setText(Name);

        String Email = arrayList.get(position).get("email");
        holder.tvCustomerEmail.setText(Email);

        // The rating arrives as text and is parsed here, so "4.5" becomes 4.5f for the rating bar.
        // A missing "rating" key or non-numeric text makes Float.parseFloat throw, and the bind
        // stops there.
        String Rating = arrayList.get(position).get("rating");
        holder.tvCustomerRating.setRating(Float.parseFloat(Rating));

        String ReviewTitle = arrayList.get(position).get("title");
        holder.tvCustomerReviewTitle.setText(ReviewTitle);

        String ReviewMessage = arrayList.get(position).get("review");
        holder.tvCustomerReviewMessage.setText(ReviewMessage);

    }

    @Override
    public int getItemCount() {
        // The row count is the held list's size at the moment RecyclerView asks, so an empty list
        // gives no rows.
        return arrayList.size();
    }

    /**
     * Caches the row's child views so a reused row is not searched again on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCustomerName, tvCustomerEmail, tvCustomerReviewTitle, tvCustomerReviewMessage;
        private CircleImageView ivCustomerImage;
        private AppCompatRatingBar tvCustomerRating;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCustomerImage = itemView.findViewById(R.id.ivCustomerImage);
            tvCustomerName = itemView.findViewById(R.id.tvCustomerName);
            tvCustomerEmail = itemView.findViewById(R.id.tvCustomerEmail);
            tvCustomerRating = itemView.findViewById(R.id.tvCustomerRating);
            tvCustomerReviewTitle = itemView.findViewById(R.id.tvCustomerReviewTitle);
            tvCustomerReviewMessage = itemView.findViewById(R.id.tvCustomerReviewMessage);
        }
    }
}
