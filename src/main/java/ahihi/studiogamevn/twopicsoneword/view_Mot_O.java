package ahihi.studiogamevn.twopicsoneword;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views and is stored with setTag, so recycled rows skip findViewById.
 */
public class view_Mot_O {
    // Cấu trúc và dữ liệu hiển thị cho 1 dòng trong ListView
    TextView textview_stt, textview_FirstLastName, textview_cauhoi,textview_sodiem;
    ImageView iv_huychuong;
    com.facebook.login.widget.ProfilePictureView Profilepicture_i;//Hinh User Facebook
    // Su dung class duoc cung cap trong api facebook
}
