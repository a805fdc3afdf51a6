package app.lifts;

import com.welriria.app.TappedApp;

import re.a0_2;
import re.g0_2;
import re.k0_2;
import wa.b_2;
import we.f_2;

public final class UserAgentInterceptor implements a0_2 {

    @Override
    public final k0_2 a(f_2 chain) {
        g0_2 builder = chain.e.r();
        // Every request carries a User-Agent naming the season and app version, e.g. "RT
        // Summer/3.2/Android".
        builder.c("User-Agent", String.format("RT %s/%s/Android", TappedApp.resortState.getSeasonName(), TappedApp.versionName));
        b_2 request = builder.b();
        return chain.b(request);
    }
}
