/*
 * Shows a list of ModelPdf records as RecyclerView rows, each inflated from the patientdetail
 * layout and filled with patient id, name, bed, hospital, age, sex and a generated id. A tap on a
 * row first sends that row's adapter position to the PdfPosition listener, then calls
 * checkBol(true) on it and sets the shared AppVars.checkClick flag. updateList swaps the whole
 * backing list and asks the RecyclerView to rebind every visible row.
 */
package melsato.tele_icu.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melsato.tele_icu.Interfaces.PdfPosition;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelPdf;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class AdapterPdf extends RecyclerView.Adapter<AdapterPdf.MyViewHolder>  {
    public Context context;
    public ArrayList<ModelPdf> pdfList;
    /**
     * Receives the position of each tapped row from MyViewHolder.onClick; it is set only in the
     * constructor.
     */
    public PdfPosition positionListener;

    public AdapterPdf(Context context, ArrayList<ModelPdf> pdfList, PdfPosition pdfPosition){
        this.context = context;
        this.pdfList = pdfList;
        this.positionListener = pdfPosition;
    }


    @Override
    public int getItemCount() {
        return pdfList.size();
    }

    /**
     * Keeps the passed list itself rather than copying its items. notifyDataSetChanged rebinds
     * every visible row because no finer change information is given.
     */
    public void updateList(ArrayList<ModelPdf> updatedList){
        pdfList = updatedList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdapterPdf.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.patientdetail, parent, false);
        AdapterPdf.MyViewHolder vh = new AdapterPdf.MyViewHolder(v);
        return vh;
    }


    /**
     * Non-static inner class, so the constructor and onClick can reach the adapter's context and
     * positionListener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView ptIdTxt, ptNameTxt, ptHospital, ptBed, ptSexTxt, ptAgeTxt;

        public TextView generatedIdText;

        public MyViewHolder(View view){
            super(view);

            ptIdTxt = view.findViewById(R.id.txt_ptId);
            ptNameTxt = view.findViewById(R.id.txt_ptName);
            ptHospital = view.findViewById(R.id.txt_ptHospital);
            ptBed = view.findViewById(R.id.txt_ptBed);
            ptSexTxt = view.findViewById(R.id.txt_ptSex);
            ptAgeTxt = view.findViewById(R.id.txt_ptAge);
            CardView pdfCards = view.findViewById(R.id.card_pdf);
            TextView pdfName = view.findViewById(R.id.txt_ptTime);
            generatedIdText = view.findViewById(R.id.txt_auto_id);

            // The whole row view is the click target, and the holder registers itself as its
            // listener.
            view.setOnClickListener(this);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);

            new SessionManagment(context);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current place in the data. It can be
            // RecyclerView.NO_POSITION (-1) if the item was removed while a layout pass was still
            // pending.
            positionListener.positionPdf(getAdapterPosition());

                positionListener.checkBol(true);
                // Other code can read this shared flag after a row has been tapped.
                AppVars.checkClick = true;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull AdapterPdf.MyViewHolder holder, int position) {

        holder.ptIdTxt.setText(pdfList.get(position).getPtId());
        holder.ptNameTxt.setText(pdfList.get(position).getpName());
        holder.ptBed.setText(pdfList.get(position).getpBedId());
        holder.ptHospital.setText(pdfList.get(position).getHospitalName());
        holder.ptAgeTxt.setText(pdfList.get(position).getpAge());
        holder.ptSexTxt.setText(pdfList.get(position).getpSex());
        holder.generatedIdText.setText(pdfList.get(position).getGenId());

    }
}
