package validate;

import annotation.model.Connector;
import annotation.model.Parameter;
import annotation.repository.ConnectorRepository;
import annotation.repository.ParameterRepository;

import core.ParameterValidateMain;
import core.SpringContextHolder;

import java.util.UUID;

/**
 * Test helper: stores a connector under a new url, so that tests repeat on a database holding
 * rows of earlier runs. The connector and parameters given back hold their generated ids.
 */
public class Stored {
    public static Connector connector(Parameter... parameters) {
        ParameterValidateMain.init();
        Connector connector = SpringContextHolder.getBean(ConnectorRepository.class)
                .save(new Connector("/test/" + UUID.randomUUID(), "POST"));
        for (Parameter parameter : parameters) {
            parameter.setConnectorID(connector.getId());
            SpringContextHolder.getBean(ParameterRepository.class).save(parameter);
        }
        return connector;
    }

    /** An enabled parameter that allows neither empty strings nor minus numbers. */
    public static Parameter param(String name, String type, boolean nullable) {
        return new Parameter(0, name, type, null, nullable, false, false, true);
    }

    /** An enabled, non-nullable parameter. */
    public static Parameter param(String name, String type, String dateFormat, boolean empty, boolean minus) {
        return new Parameter(0, name, type, dateFormat, false, empty, minus, true);
    }
}
