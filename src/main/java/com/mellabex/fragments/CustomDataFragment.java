/*
 * Fragment that inflates a fixed custom-data layout. newInstance stores the given text under the
 * "msg" argument, which onCreateView does not read.
 */
package com.mellabex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mellabex.R;

public class CustomDataFragment extends Fragment {
	
	  public static CustomDataFragment newInstance(String text) 
	  {
		  CustomDataFragment frag = new CustomDataFragment();
	      Bundle b = new Bundle();
	      b.putString("msg", text);
	      frag.setArguments(b);
	      return frag;
	  }

	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	  {
	    return inflater.inflate(R.layout.fragment_custom_data, container, false);
	  }
	
	
}
