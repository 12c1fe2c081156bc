/*
 * Describes one flight as a set of independent fields: origin and destination (each held as two
 * strings, orgCity/orgCityName and dstCity/dstCityName), departure and arrival times, flight
 * number, carrier code and name, plane type, base price and two adult tax values. It also holds an
 * AirSeats holder and an int marker named chose. Every value except chose is a String with no
 * parsing or validation, so prices and taxes must be converted before any arithmetic. The class
 * implements Serializable, so Java serialization writes the whole object, including airSeats.
 */
package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

import java.io.Serializable;

public class Airline  implements Serializable {
    
    /**
     * Kept as text and null when unset; combining it with adultFuelTax or adultAirportTax needs
     * numeric parsing first.
     */
    private String basePrice;

    private String orgCityName;

    private String orgCity;

    /**
     * Stored as text with no format check, like depTime, so comparing or ordering times means
     * parsing both.
     */
    private String arriTime;

    private String adultFuelTax;

    private String adultAirportTax;

    private String planeType;

    private String flightNo;

    private String flightCompanyCode;

    private String flightCompanyName;

    private String dstCityName;

    private String dstCity;

    private String depTime;

    /**
     * Primitive int, so it is 0 until setChose is called and can never be null, unlike every other
     * field.
     */
    private int chose;

    /**
     * Serialized along with the Airline. AirSeats implements Serializable, but the AirSeat
     * elements in its list must also be serializable, or writing fails.
     */
    private AirSeats airSeats;

    public int getChose() {
        return chose;
    }

    public void setChose(int chose) {
        this.chose = chose;
    }

    public void setFlightCompanyName(String flightCompanyName) {
         this.flightCompanyName = flightCompanyName;
     }

     public String getFlightCompanyName() {
         return flightCompanyName;
     }

    public void setFlightCompanyCode(String flightCompanyCode) {
         this.flightCompanyCode = flightCompanyCode;
     }

     public String getFlightCompanyCode() {
         return flightCompanyCode;
     }

    public void setFlightNo(String flightNo) {
         this.flightNo = flightNo;
     }

     public String getFlightNo() {
         return flightNo;
     }

    public void setPlaneType(String planeType) {
         this.planeType = planeType;
     }

     public String getPlaneType() {
         return planeType;
     }

    public void setAdultAirportTax(String adultAirportTax) {
         this.adultAirportTax = adultAirportTax;
     }

     public String getAdultAirportTax() {
         return adultAirportTax;
     }

    public void setAdultFuelTax(String adultFuelTax) {
         this.adultFuelTax = adultFuelTax;
     }

     public String getAdultFuelTax() {
         return adultFuelTax;
     }

    public void setDepTime(String depTime) {
         this.depTime = depTime;
     }

     public String getDepTime() {
         return depTime;
     }

    public void setArriTime(String arriTime) {
         this.arriTime = arriTime;
     }

     public String getArriTime() {
         return arriTime;
     }

    public void setOrgCity(String orgCity) {
         this.orgCity = orgCity;
     }

     public String getOrgCity() {
         return orgCity;
     }

    public void setOrgCityName(String orgCityName) {
         this.orgCityName = orgCityName;
     }

     public String getOrgCityName() {
         return orgCityName;
     }

    public void setDstCity(String dstCity) {
         this.dstCity = dstCity;
     }

     public String getDstCity() {
         return dstCity;
     }

    public void setDstCityName(String dstCityName) {
         this.dstCityName = dstCityName;
     }

     public String getDstCityName() {
         return dstCityName;
     }

    public void setBasePrice(String basePrice) {
         this.basePrice = basePrice;
     }

     public String getBasePrice() {
         return basePrice;
     }

    public void setAirSeats(AirSeats airSeats) {
         this.airSeats = airSeats;
     }

     public AirSeats getAirSeats() {
         return airSeats;
     }

}
