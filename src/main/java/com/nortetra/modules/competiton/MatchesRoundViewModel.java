/*
 * Passes the metadata of a matches answer between fragments through LiveData. MatchesFragment
 * calls getData().setValue on the instance scoped to its parent TabFragment, and observers of that
 * same instance receive each new MatchesResponse.
 */
package com.nortetra.modules.competiton;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

public class MatchesRoundViewModel extends ViewModel {

    /**
     * Created with the model, so observers can attach before the first answer arrives.
     */
    private MutableLiveData<MatchesResponse> data = new MutableLiveData<>();

    public MutableLiveData<MatchesResponse> getData() {
        return data;
    }

    public static class MatchesResponse {
        private Bundle meta;

        public MatchesResponse(Bundle meta) {
            this.meta = meta;
        }

        public Bundle getMeta() {
            return meta;
        }
    }
}
