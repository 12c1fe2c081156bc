/*
 * Describes one train run between two stations: station names, start and end times, train number,
 * type name and run time, all kept as unparsed strings, plus its TrainSeats. It implements
 * Serializable together with TrainSeats and TrainSeat, so a whole line with its seats can be
 * serialized as one object graph. Alongside that data it carries a chose int that none of the
 * other fields set.
 */
package com.example.jlshop.demand.demandBean.bean.TrainTicketBean;

import java.io.Serializable;

public class Trainline implements Serializable {

    private String currentStartStationName;
    private String endTime;
    private String currentEndStationName;
    private String startTime;
    private String trainNumber;
    private String trainTypeName;
    private String runTime;
    private TrainSeats trainSeats;

    /**
     * Starts at 0 and is read and written only through getChose and setChose; unlike the other
     * fields it is an int, not a string.
     */
    private int chose;

    public int getChose() {
        return chose;
    }

    public void setChose(int chose) {
        this.chose = chose;
    }

    public void setCurrentStartStationName(String currentStartStationName) {
        this.currentStartStationName = currentStartStationName;
    }

    public String getCurrentStartStationName() {
        return currentStartStationName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setCurrentEndStationName(String currentEndStationName) {
        this.currentEndStationName = currentEndStationName;
    }

    public String getCurrentEndStationName() {
        return currentEndStationName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainTypeName(String trainTypeName) {
        this.trainTypeName = trainTypeName;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setTrainSeats(TrainSeats trainSeats) {
        this.trainSeats = trainSeats;
    }

    public TrainSeats getTrainSeats() {
        return trainSeats;
    }

    /**
     * The text leaves out chose, and trainSeats is printed in the default Object form because
     * TrainSeats does not override toString.
     */
    @Override
    public String toString() {
        return "Trainline{" +
                "currentStartStationName='" + currentStartStationName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", currentEndStationName='" + currentEndStationName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", trainNumber='" + trainNumber + '\'' +
                ", trainTypeName='" + trainTypeName + '\'' +
                ", runTime='" + runTime + '\'' +
                ", trainSeats=" + trainSeats +
                '}';
    }
}
