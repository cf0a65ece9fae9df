// Stand-in for the host platform (not the real one): base of the treasury business services.
package kd.tmc.fbp.business.opservice;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTmcBizOppService implements ITmcBizOppService {
    @Override
    public List<String> getSelector() {
        return new ArrayList<>();
    }
}
