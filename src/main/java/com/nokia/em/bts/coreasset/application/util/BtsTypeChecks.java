package com.nokia.em.bts.coreasset.application.util;

import static com.nokia.em.bts.coreasset.application.util.BtsModel.*;

/**
 * Utility class which checks BTS types and model flags.
 */
public class BtsTypeChecks {

	/**
	 * Checks if model is of type BTS
	 * @param model - input bts model
	 * @return true if type is BTS
	 */
	public static boolean isBts(BtsModel model) {
		return model.getType() == BtsType.BTS;
	}

	/**
	 * Checks if model is of type WLBTS
	 * @param model - input bts model
	 * @return true if type is WLBTS
	 */
	public static boolean isWlBts(BtsModel model) {
		return model.getType() == BtsType.WLBTS;
	}

	/**
	 * Checks if model is of type BTS or WLBTS
	 * @param model - input bts model
	 * @return true if type is either BTS or WLBTS
	 */
	public static boolean isBtsOrWlBts(BtsModel model) {
		return isBts(model) || isWlBts(model);
	}

	/**
	 * Checks if model is of type LTEBTS
	 * @param model - input bts model
	 * @return true if type is LTEBTS
	 */
	public static boolean isLte(BtsModel model) {
		return model.getType() == BtsType.LTEBTS;
	}

	/**
	 * Checks if model is of type TDLTEBTS
	 * @param model - input bts model
	 * @return true if type is TDLTEBTS
	 */
	public static boolean isTdLte(BtsModel model) {
		return model.getType() == BtsType.TDLTEBTS;
	}

	/**
	 * Checks if model is of type LTEBTS or TDLTEBTS
	 * @param model - input bts model
	 * @return true if type is either LTEBTS or TDLTEBTS
	 */
	public static boolean isLteFamily(BtsModel model) {
		return isLte(model) || isTdLte(model);
	}

	/**
	 * Checks if model is of type BTSSC
	 * @param model - input bts model
	 * @return true if type is BTSSC
	 */
	public static boolean isBtsSc(BtsModel model) {
		return model.getType() == BtsType.BTSSC;
	}

	/**
	 * Checks if model is of type TDBTSSC
	 * @param model - input bts model
	 * @return true if type is TDBTSSC
	 */
	public static boolean isTdBtsSc(BtsModel model) {
		return model.getType() == BtsType.TDBTSSC;
	}

	/**
	 * Checks if model is of type FLAPBTS
	 * @param model - input bts model
	 * @return true if type is FLAPBTS
	 */
	public static boolean isFlapBts(BtsModel model) {
		return model.getType() == BtsType.FLAPBTS;
	}

	/**
	 * Checks if model is of type TLAPBTS
	 * @param model - input bts model
	 * @return true if type is TLAPBTS
	 */
	public static boolean isTlapBts(BtsModel model) {
		return model.getType() == BtsType.TLAPBTS;
	}

	/**
	 * Checks if model is of type FLCBTS
	 * @param model - input bts model
	 * @return true if type is FLCBTS
	 */
	public static boolean isFlcBts(BtsModel model) {
		return model.getType() == BtsType.FLCBTS;
	}

	/**
	 * Checks if model is of type TLCBTS
	 * @param model - input bts model
	 * @return true if type is TLCBTS
	 */
	public static boolean isTlcBts(BtsModel model) {
		return model.getType() == BtsType.TLCBTS;
	}

	/**
	 * Checks if model is of type FLAPBTS or TLAPBTS
	 * @param model - input bts model
	 * @return true if type is either FLAPBTS or TLAPBTS
	 */
	public static boolean isLapBts(BtsModel model) {
		return isFlapBts(model) || isTlapBts(model);
	}

	/**
	 * Checks if model is of type FLCBTS or TLCBTS
	 * @param model - input bts model
	 * @return true if type is either FLCBTS or TLCBTS
	 */
	public static boolean isLcBts(BtsModel model) {
		return isFlcBts(model) || isTlcBts(model);
	}

	/**
	 * Checks if model is of LTE family, SC family or LC type
	 * @param model - input bts model
	 * @return true if type is of LTE family, SC family or LC
	 */
	public static boolean isKnownType(BtsModel model) {
		return isLteFamily(model) || isScFamily(model) || isLcBts(model);
	}

	/**
	 * Checks if model is type of SC (BTSSC, TDBTSSC, LAP)
	 * @param model - input bts model
	 * @return true if type is SC (BTSSC, TDBTSSC, LAP)
	 */
	public static boolean isScFamily(BtsModel model) {
		return isBtsSc(model) || isTdBtsSc(model) || isLapBts(model);
	}

	/**
	 * Checks if model is either LTE or SC type (BTSSC, TDBTSSC, LAP, LTE, TDLTE)
	 * @param model - input bts model
	 * @return true if type is either LTE or SC type (BTSSC, TDBTSSC, LAP, LTE, TDLTE)
	 */
	public static boolean isLteOrSc(BtsModel model) {
		return isLteFamily(model) || isScFamily(model);
	}

	/**
	 * Checks if any of the flags J2,R,Z,H(cap),M(cap),R(cap) is set
	 * @param model - input bts model
	 * @return true if one of the flags J2,R,Z,H(cap),M(cap),R(cap) is set
	 */
	public static boolean hasAnyPrimaryFlag(BtsModel model) {
		return model.hasFlag(ATTR_J2) || 
			   model.hasFlag(ATTR_R) ||
			   model.hasFlag(ATTR_Z) ||
			   model.hasFlag(ATTR_H_CAP) ||
			   model.hasFlag(ATTR_M_CAP) ||
			   model.hasFlag(ATTR_R_CAP);
	}

	/**
	 * Checks if the model has one of the values R,H(cap),R(cap)
	 * @param model - input bts model
	 * @return true if the model has value R,H(cap) or R(cap)
	 */
	public static boolean isCarrierType(BtsModel model) {
		return model.hasValue(ATTR_R) ||
			   model.hasValue(ATTR_H_CAP) ||
			   model.hasValue(ATTR_R_CAP);
	}

	/**
	 * Checks if model is either of type WLBTS or has flag AG set
	 * @param model - input bts model
	 * @return true if model is either of type WLBTS or is flagged with AG, false otherwise
	 */
	public static boolean isWlBtsOrFlagAg(BtsModel model) {
		if (isWlBts(model)) {
			return true;
		}
		return model.hasFlag(ATTR_AG);
	}

	/**
	 * Checks if any of the states J2,R,Z,H(cap),M(cap),R(cap) is set
	 * @param model - input bts model
	 * @return true if one of the states J2,R,Z,H(cap),M(cap),R(cap) is set
	 */
	public static boolean hasAnyPrimaryState(BtsModel model) {
		return model.hasState(ATTR_J2) || 
			   model.hasState(ATTR_R) ||
			   model.hasState(ATTR_Z) ||
			   model.hasState(ATTR_H_CAP) ||
			   model.hasState(ATTR_M_CAP) ||
			   model.hasState(ATTR_R_CAP);
	}

	/**
	 * Checks if the model has value AG
	 * @param model - input bts model
	 * @return true if the model has value AG, false otherwise
	 */
	public static boolean hasValueAg(BtsModel model) {
		return model.hasValue(ATTR_AG);
	}

	/**
	 * Checks if state J2 or R is set
	 * @param model - input bts model
	 * @return true if state J2 or R is set
	 */
	public static boolean hasPrimaryOrR(BtsModel model) {
		return model.hasState(ATTR_J2) || model.hasState(ATTR_R);
	}

	/**
	 * Checks if the model has one of the values J2,R,Z,H(cap),M(cap),R(cap)
	 * @param model - input bts model
	 * @return true if the model has one of the values J2,R,Z,H(cap),M(cap),R(cap), false otherwise
	 */
	public static boolean hasAnyPrimaryValue(BtsModel model) {
		return model.hasValue(ATTR_J2) ||
			   model.hasValue(ATTR_R) ||
			   model.hasValue(ATTR_Z) ||
			   model.hasValue(ATTR_H_CAP) ||
			   model.hasValue(ATTR_M_CAP) ||
			   model.hasValue(ATTR_R_CAP);
	}

	/**
	 * Checks if the model has one of the values F,G,H,I
	 * @param model - input bts model
	 * @return true if the model has one of the values F,G,H,I
	 */
	public static boolean isAnyGroupF(BtsModel model) {
		return model.hasValue(ATTR_F) ||
			   model.hasValue(ATTR_G) ||
			   model.hasValue(ATTR_H) ||
			   model.hasValue(ATTR_I);
	}

	/**
	 * Checks if the model has value L or T
	 * @param model - input bts model
	 * @return true if the model has value L or T
	 */
	public static boolean isLOrT(BtsModel model) {
		return model.hasValue(ATTR_L) || model.hasValue(ATTR_T);
	}

	/**
	 * Checks if the model has value M or U
	 * @param model - input bts model
	 * @return true if the model has value M or U
	 */
	public static boolean isMOrU(BtsModel model) {
		return model.hasValue(ATTR_M) || model.hasValue(ATTR_U);
	}

	/**
	 * Checks if the model has value N or V
	 * @param model - input bts model
	 * @return true if the model has value N or V
	 */
	public static boolean isNOrV(BtsModel model) {
		return model.hasValue(ATTR_N) || model.hasValue(ATTR_V);
	}

	/**
	 * Checks if flag P or X is set
	 * @param model - input bts model
	 * @return true if flag P or X is set
	 */
	public static boolean isPOrX(BtsModel model) {
		return model.hasFlag(ATTR_P) || model.hasFlag(ATTR_X);
	}

	/**
	 * Checks if the model has value P or X
	 * @param model - input bts model
	 * @return true if the model has value P or X
	 */
	public static boolean hasValuePOrX(BtsModel model) {
		return model.hasValue(ATTR_P) || model.hasValue(ATTR_X);
	}

	/**
	 * Checks if the model has value Q or Y
	 * @param model - input bts model
	 * @return true if the model has value Q or Y
	 */
	public static boolean isQOrY(BtsModel model) {
		return model.hasValue(ATTR_Q) || model.hasValue(ATTR_Y);
	}

	/**
	 * Checks if the model has one of the values P,X,F(CAP),J(CAP),P(CAP),U(CAP),Z(CAP),ae
	 * @param model - input bts model
	 * @return true if the model has one of the values P,X,F(CAP),J(CAP),P(CAP),U(CAP),Z(CAP),ae
	 */
	public static boolean isAnyLargeGroupP(BtsModel model) {
		return model.hasValue(ATTR_P)     ||
			   model.hasValue(ATTR_X)     ||
			   model.hasValue(ATTR_F_CAP) ||
			   model.hasValue(ATTR_J_CAP) ||
			   model.hasValue(ATTR_P_CAP) ||
			   model.hasValue(ATTR_U_CAP) ||
			   model.hasValue(ATTR_Z_CAP) ||
			   model.hasValue(ATTR_AE);
	}

	/**
	 * Checks if the model has one of the values F(CAP),J(CAP),P(CAP),U(CAP),Z(CAP),ae
	 * @param model - input bts model
	 * @return true if the model has one of the values F(CAP),J(CAP),P(CAP),U(CAP),Z(CAP),ae
	 */
	public static boolean isAnyLargeGroupF(BtsModel model) {
		return model.hasValue(ATTR_F_CAP) ||
			   model.hasValue(ATTR_J_CAP) ||
			   model.hasValue(ATTR_P_CAP) ||
			   model.hasValue(ATTR_U_CAP) ||
			   model.hasValue(ATTR_Z_CAP) ||
			   model.hasValue(ATTR_AE);
	}

	/**
	 * Checks if the model has one of the values Q,Y,G(CAP),L(CAP),Q(CAP),V(CAP),aa,af
	 * @param model - input bts model
	 * @return true if the model has value Q,Y,G(CAP),L(CAP),Q(CAP),V(CAP),aa,af
	 */
	public static boolean isAnyLargeGroupQ(BtsModel model) {
		return model.hasValue(ATTR_Q) ||
			   model.hasValue(ATTR_Y) ||
			   model.hasValue(ATTR_G_CAP) ||
			   model.hasValue(ATTR_L_CAP) ||
			   model.hasValue(ATTR_Q_CAP) ||
			   model.hasValue(ATTR_V_CAP) ||
			   model.hasValue(ATTR_AA) ||
			   model.hasValue(ATTR_AF);
	}

}
