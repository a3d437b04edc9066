/*
 * Binds a list of MyUser to rows of listview_item. Each row shows a 1-based rank, FirstName, the
 * Cauhoi value as text, and a profile picture chosen by Id. Recycled rows get their view holder
 * back from the row's tag.
 */
package ahihi.studiogamevn.twopicsoneword;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class myAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list reference.
     */
    ArrayList<MyUser> arrUser = new ArrayList<>();
    Context context;
    MyUser userhientai;
    myAdapter(ArrayList<MyUser> arrUser, Context context){
        this.context =context;
        this.arrUser  =arrUser;
    }
    @Override
    public int getCount() {
        return arrUser.size();
    }

    @Override
    public Object getItem(int position) {
        return arrUser.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        view_Mot_O holder = null;
        // context is cast to Activity, so the adapter must be built with an Activity.
        LayoutInflater layoutInflater =((Activity)context).getLayoutInflater();
        View rowView = convertView;
        // A new row is inflated and its holder stored in the tag; a recycled row reads the holder
        // back.
        if (rowView == null){

            holder = new view_Mot_O();
            rowView = layoutInflater.inflate(R.layout.listview_item,null);

            holder.textview_stt =rowView.findViewById(R.id.textView_stt);

            holder.Profilepicture_i = rowView.findViewById(R.id.profilePicture_i);


            holder.textview_FirstLastName =rowView.findViewById(R.id.textView_name);
            holder.textview_sodiem = rowView.findViewById(R.id.textView_diem);
            //----------------------------------------------
            rowView.setTag(holder);
        } else {
            holder= (view_Mot_O) convertView.getTag();
        }

        // The sum is done before the string concatenation, so position 0 shows "1".
        holder.textview_stt.setText(position+1+"");

        holder.textview_FirstLastName.setText(arrUser.get(position).FirstName);

        holder.textview_sodiem.setText(arrUser.get(position).Cauhoi+"");

        holder.Profilepicture_i.setProfileId(arrUser.get(position).Id);




        return rowView;
    }
}
