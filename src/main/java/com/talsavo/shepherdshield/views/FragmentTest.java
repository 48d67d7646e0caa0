/*
 * Shows a title and an address in the map info-window layout, with a phone button that only shows
 * a short Click toast.
 */
package com.talsavo.shepherdshield.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsavo.shepherdshield.R;

public class FragmentTest extends Fragment {
    /**
     * These values live only in fields, not in fragment arguments. They exist only on instances
     * built by the two-argument constructor; an instance the system re-creates shows them empty.
     */
    private String title, address;
    public FragmentTest()
    {
    }

    public FragmentTest(String title, String address)
    {
        this.title=title;
        this.address=address;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.dialog_infowindow_alert_map_2, container, false);
        TextView tv_name=view.findViewById(R.id.tv_name);
        TextView tv_address=view.findViewById(R.id.tv_address);
        // setText accepts null and shows empty text, so an instance built with the no-argument
        // constructor gets blank views rather than a crash.
        tv_name.setText(title);
        tv_address.setText(address);
        Button button=view.findViewById(R.id.btn_phone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Click", Toast.LENGTH_SHORT).show();
            }
        });
        return  view;
    }
}
