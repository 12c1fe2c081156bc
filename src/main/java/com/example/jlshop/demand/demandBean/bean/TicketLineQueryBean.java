/*
 * Holds the result of a ticket line query: the bean wraps a CoachLines holder whose list carries
 * one CoachLine per departure. CoachLine has the same fields as CoachLinesBean.CoachLine, but here
 * both dptDate and dptDateTime are Dates, and there is no toString, no otherFee and no
 * Serializable.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.Date;
import java.util.List;

public class TicketLineQueryBean {
    private CoachLines coachLines;

    public void setCoachLines(CoachLines coachLines) {
        this.coachLines = coachLines;
    }
    public CoachLines getCoachLines() {
        return coachLines;
    }

    /**
     * One departure; a non-static inner class, so an instance made in code needs an enclosing
     * object, as in query.new CoachLine().
     */
    public class CoachLine{
        private String coachNO;
        private String departure;
        private String destination;
        /**
         * dptDate and dptDateTime are both Date objects while dptTime stays a string; a Date holds
         * a full instant, so its time of day and zone depend on how it was created.
         */
        private Date dptDate;
        private String dptTime;
        private Date dptDateTime;
        private String dptStation;
        private String arrStation;
        private String coachType;
        /**
         * ticketPrice, ticketLeft and fee are strings; arithmetic on them needs parsing first, and
         * null or non-numeric text fails at that step.
         */
        private String ticketPrice;
        private String stationCode;
        /**
         * isReservable and optionType are kept as text rather than booleans or enums.
         */
        private String isReservable;
        private String optionType;
        private String ticketLeft;
        private String fee;
        /**
         * exData1 and exData2 carry no meaning inside this class; they are only stored and
         * returned.
         */
        private String exData1;
        private String exData2;

        /**
         * Each accessor pair stores and returns the same reference, null included, with no checks.
         */
        public void setCoachNO(String coachNO) {
            this.coachNO = coachNO;
        }
        public String getCoachNO() {
            return coachNO;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }
        public String getDeparture() {
            return departure;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
        public String getDestination() {
            return destination;
        }

        public void setDptDate(Date dptDate) {
            this.dptDate = dptDate;
        }
        public Date getDptDate() {
            return dptDate;
        }

        public void setDptTime(String dptTime) {
            this.dptTime = dptTime;
        }
        public String getDptTime() {
            return dptTime;
        }

        public void setDptDateTime(Date dptDateTime) {
            this.dptDateTime = dptDateTime;
        }
        public Date getDptDateTime() {
            return dptDateTime;
        }

        public void setDptStation(String dptStation) {
            this.dptStation = dptStation;
        }
        public String getDptStation() {
            return dptStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }
        public String getArrStation() {
            return arrStation;
        }

        public void setCoachType(String coachType) {
            this.coachType = coachType;
        }
        public String getCoachType() {
            return coachType;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }
        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }
        public String getStationCode() {
            return stationCode;
        }

        public void setIsReservable(String isReservable) {
            this.isReservable = isReservable;
        }
        public String getIsReservable() {
            return isReservable;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }
        public String getOptionType() {
            return optionType;
        }

        public void setTicketLeft(String ticketLeft) {
            this.ticketLeft = ticketLeft;
        }
        public String getTicketLeft() {
            return ticketLeft;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
        public String getFee() {
            return fee;
        }

        public void setExData1(String exData1) {
            this.exData1 = exData1;
        }
        public String getExData1() {
            return exData1;
        }

        public void setExData2(String exData2) {
            this.exData2 = exData2;
        }
        public String getExData2() {
            return exData2;
        }
    }
    /**
     * Holder for the CoachLine list; with no toString it prints as the default class name and
     * hash.
     */
    public class CoachLines{
        /**
         * Never initialised here, so it stays null until setCoachLine is called.
         */
        private List<CoachLine> coachLine;

        public void setCoachLine(List<CoachLine> coachLine) {
            this.coachLine = coachLine;
        }
        public List<CoachLine> getCoachLine() {
            return coachLine;
        }
    }
}
