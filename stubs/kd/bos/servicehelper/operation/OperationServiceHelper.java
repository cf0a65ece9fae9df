// Stand-in for the host platform (not the real one): runs an operation as the host does: ids for new
// objects, the plug-in bound in opplugin.properties, its validators (any error stops the operation
// before anything is written), the transaction events around the host's own save, delete or enable.
package kd.bos.servicehelper.operation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {
    /** Every operation run, as "entity.operation", in order. */
    public static final List<String> EXECUTED = new ArrayList<>();
    private static final Properties BINDINGS = new Properties();

    static {
        try (InputStream in = OperationServiceHelper.class.getResourceAsStream("/opplugin.properties")) {
            BINDINGS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The option argument is ignored in this stub; the platform reads settings from it during the
     * operation.
     */
    public static OperationResult executeOperate(String operation, String entity, DynamicObject[] dataEntities,
                                                 OperateOption option) {
        EXECUTED.add(entity + "." + operation);
        Stream.of(dataEntities).forEach(DynamicObject::assignIds);
        // This stub finds the plug-in through opplugin.properties; the platform takes operation
        // plug-ins from the entity's metadata instead.
        AbstractOperationServicePlugIn plugIn = createPlugIn(BINDINGS.getProperty(entity + "." + operation));
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorsArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorsArgs);
        ExtendedDataEntity[] extended = Stream.of(dataEntities).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        List<String> errors = new ArrayList<>();
        for (AbstractValidator validator : validatorsArgs.getValidators()) {
            errors.addAll(validator.check(extended));
        }
        if (!errors.isEmpty()) {
            return new OperationResult(errors);
        }
        plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(dataEntities));
        if ("enable".equals(operation)) {
            Stream.of(dataEntities).forEach(data -> data.set("enable", "1"));
        }
        if ("save".equals(operation) || "enable".equals(operation)) {
            BusinessDataServiceHelper.save(dataEntities);
        } else if ("delete".equals(operation) && dataEntities.length > 0) {
            DeleteServiceHelper.delete(dataEntities[0].getDataEntityType(),
                    Stream.of(dataEntities).map(DynamicObject::getPkValue).toArray());
        }
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(dataEntities));
        return new OperationResult(errors);
    }

    private static AbstractOperationServicePlugIn createPlugIn(String className) {
        try {
            return className == null ? new AbstractOperationServicePlugIn() {
            } : (AbstractOperationServicePlugIn) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
