/*
 * Extends the FavoriteShop model with accuracy, service, delivery and trueness scores, plus its
 * own shop introduction text.
 */
package com.lanlelio.android.model;

public class ShopDetailModel extends FavoriteShop{
	
	private static final long serialVersionUID = 1L;
	
	private boolean IsAccurate ;
	private double ServiceAttitude ;
	private double DeliverySpeed ;
	//店铺介绍
	private String Instruction ;
		
	public boolean isIsAccurate() {
		return IsAccurate;
	}

	public double getServiceAttitude() {
		return ServiceAttitude;
	}

	public double getDeliverySpeed() {
		return DeliverySpeed;
	}

	/**
	 * Both Instruction accessors are overridden, so a caller holding a FavoriteShop reference to
	 * this object reads and writes the field declared here, through dynamic dispatch.
	 */
	@Override
	public String getInstruction() {
		return Instruction;
	}

	public void setIsAccurate(boolean isAccurate) {
		IsAccurate = isAccurate;
	}

	public void setServiceAttitude(double serviceAttitude) {
		ServiceAttitude = serviceAttitude;
	}

	public void setDeliverySpeed(double deliverySpeed) {
		DeliverySpeed = deliverySpeed;
	}

	@Override
	public void setInstruction(String instruction) {
		Instruction = instruction;
	}

	private double Trueness;

	public double getTrueness() {
		return Trueness;
	}

	public void setTrueness(double trueness) {
		Trueness = trueness;
	}
	
	
}
