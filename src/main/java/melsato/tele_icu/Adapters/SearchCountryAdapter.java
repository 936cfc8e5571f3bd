/*
 * Lists ModelCountry names in a RecyclerView and narrows them by a text query through the
 * Filterable contract. The countries field is the caller's own list, and filtering rewrites it in
 * place. The first getFilter call snapshots that list into countryCopy, and every later filter run
 * searches the snapshot. Tapping a row shows a toast with that row's country name.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.ModelPatterns.ModelCountry;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SearchCountryAdapter extends RecyclerView.Adapter<SearchCountryAdapter.MyviewHolder> implements Filterable {
    public ArrayList<ModelCountry> countries;
    public ArrayList<ModelCountry> countryCopy;
    public Context context;
    public CountryFilter filter;


    @Override
    public int getItemCount() {
        // Counts the filtered list, which shrinks and grows as publishResults rewrites it.
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder myviewHolder, int i) {
        myviewHolder.nameView.setText(countries.get(i).getCountryName());
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_dialog_list, viewGroup, false);


        return new MyviewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // The snapshot is taken only when the filter is first created. Items added to the list
        // after that never appear in filter results, and later calls reuse the same filter and
        // snapshot.
        if(filter==null){
            countryCopy.clear();
            countryCopy.addAll(countries);
            this.filter=new CountryFilter(this,countryCopy);
        }
        return filter;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nameView;
        public MyviewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id._country_list);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row whose adapter position is pending, for example during a data change, reports
            // NO_POSITION and the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelCountry model = countries.get(position);
            Toast.makeText(context,""+model.getCountryName(),Toast.LENGTH_LONG).show();
        }
    }

    public SearchCountryAdapter(Context context, ArrayList<ModelCountry> countries) {
        this.context = context;
        this.countries = countries;
        this.countryCopy = new ArrayList<>();

    }


    /**
     * performFiltering builds matches from the snapshot on Filter's worker thread, and
     * publishResults applies them on the main thread.
     */
    public static class CountryFilter extends Filter{
        public SearchCountryAdapter adapter;
        public ArrayList<ModelCountry> matches;
        public ArrayList<ModelCountry> source;


        public CountryFilter(SearchCountryAdapter adapter,ArrayList<ModelCountry> source) {
            this.adapter=adapter;
            this.source=source;
            this.matches=new ArrayList<>();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // `matches` is replaced with a new list on every run and passed out as results.values.
            // publishResults copies it into the adapter's list rather than keeping a reference to it.
            matches = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query returns the whole snapshot. Otherwise the query is lowercased,
            // trimmed and matched as a substring of each lowercased name, so "IND" matches "India"
            // and "Indonesia". A query of only spaces has nonzero length but trims to "", which
            // every name contains, so it also returns everything.
            if (constraint.length() == 0) {
                matches.addAll(source);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final ModelCountry country : source) {
                    if (country.getCountryName().toLowerCase().contains(filterPattern)) {
                        matches.add(country);
                    }
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object, so the caller's list now holds
            // only the matches.
            adapter.countries.clear();
            adapter.countries.addAll((ArrayList<ModelCountry>) results.values);
            adapter.notifyDataSetChanged();

        }
    }
}
