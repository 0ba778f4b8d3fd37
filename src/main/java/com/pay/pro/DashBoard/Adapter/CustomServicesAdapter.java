/*
 * Binds a list of ServicesModel entries into a RecyclerView in which each row shows only a logo
 * image loaded by Glide. The image URL is built from three parts: the application's GlobalClass
 * image_url base, a folder chosen by the entry's type, and the entry's v_image name. The list is
 * kept by reference, so the row count follows whatever the list holds when the RecyclerView asks.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class CustomServicesAdapter extends RecyclerView.Adapter<CustomServicesAdapter.MyViewholder> {

    Activity activity;
    ArrayList<ServicesModel> al_servicemodel;
    GlobalClass globalClass;
    public CustomServicesAdapter(Activity activity, ArrayList<ServicesModel> al_servicemodel) {
        this.activity = activity;
        this.al_servicemodel = al_servicemodel;
        // The application context is cast to GlobalClass, so the app must declare GlobalClass as
        // its Application class or this cast throws.
        globalClass=(GlobalClass)activity.getApplicationContext();
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(activity).inflate(R.layout.raw_item_inner_recyclerview,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {

        // A type of "bank" in any letter case, e.g. "BANK", loads from the bank/ folder; every
        // other type, including an empty one, loads from service_logo/. A null type would throw
        // here.
        if (al_servicemodel.get(position).type.equalsIgnoreCase("bank")){

            Glide.with(activity).load(globalClass.image_url + "bank/" + al_servicemodel.get(position).v_image).into(holder.iv_service_logo);


        }else{

            Glide.with(activity).load(globalClass.image_url + "service_logo/" + al_servicemodel.get(position).v_image).into(holder.iv_service_logo);
            Log.e("imagesurl",globalClass.image_url + "service_logo/" + al_servicemodel.get(position).v_image);

        }

        Log.e("Typessss",al_servicemodel.get(position).name.toString());


    }

    @Override
    public int getItemCount() {
        return al_servicemodel.size();
    }

    class MyViewholder extends RecyclerView.ViewHolder {
       ImageView iv_service_logo;
        public MyViewholder(View itemView) {
            super(itemView);
            iv_service_logo = itemView.findViewById(R.id.iv_service_logo);
        }
    }
}
