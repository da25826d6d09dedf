/*
 * Shows the third splash page. newInstance puts the given position into the arguments bundle, and
 * onCreateView reads it into position and then inflates fragment_splash3.
 */
package net.norvonex.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.norvonex.student.R;

public class S3 extends Fragment {
    private int position;
    private static final String ARG_POSITION = "position";

    public static S3 newInstance(int position) {
        S3 f = new S3();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments exist only when the fragment is made by newInstance. With the plain
        // constructor, getArguments returns null and this line throws.
        position = getArguments().getInt(ARG_POSITION);
        View view = inflater.inflate(R.layout.fragment_splash3,container,false);
        return view;
    }
}
