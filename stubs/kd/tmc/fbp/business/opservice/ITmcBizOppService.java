// Stand-in for the host platform (not the real one): a business service of a treasury operation.
package kd.tmc.fbp.business.opservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;

public interface ITmcBizOppService {
    List<String> getSelector();

    void process(DynamicObject[] dataEntities) throws KDException;
}
