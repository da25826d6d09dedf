package net.norvonex.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.norvonex.student.R;

/**
 * Host fragment that puts Home into main_activity_content_frame.
 */
public class MainHomeFragment extends Fragment {
    public boolean isHome = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        // isHome starts true, so each new view replaces the frame with a fresh Home tagged by its
        // simple class name. A view restored from saved state keeps the page the fragment manager
        // restores into the frame.
        if (isHome && savedInstanceState == null) {
            setFragment(Home.class);
        }

        return view;
    }

    public void setFragment(Class<? extends Fragment> fragmentClass) {
        try {
            // newInstance needs a public no-argument constructor. A failure is logged and leaves
            // the frame as it was.
            Fragment frag = fragmentClass.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_activity_content_frame, frag, fragmentClass.getSimpleName());
            ft.commit();
        } catch (Exception e) {
            Log.e("setFragment", e.getMessage());
            e.printStackTrace();
        }
    }

}
