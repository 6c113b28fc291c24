package com.valmeto.metadata.sap.bapi.behavioral;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;

import java.util.List;

/**
 * A parameter of an RFC function. Upper 1 marks a table parameter; lower 2 marks a deselected one.
 * getDataType, getPrecision, getScale and getFields describe the parameter in objects without an
 * export version.
 */
public interface SAPParameter {
	String getName();

	String getParamDfn();

	String getSubType();

	int getTotalParamLength();

	boolean isIsOptional();

	int getLower();

	void setLower(int lower);

	int getUpper();

	DirectionKind getDirection();

	void setDirection(DirectionKind direction);

	String getDefVal();

	Type getType();

	void setType(Type type);

	String getDataType();

	int getPrecision();

	int getScale();

	List<ParameterField> getFields();
}
