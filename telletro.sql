-- Schema of database telletro: the logger (my.telletro) writes these tables, the viewer (my.raltatia) reads smalls.
CREATE DATABASE IF NOT EXISTS telletro;
USE telletro;

CREATE TABLE IF NOT EXISTS smalls (timestamp DATETIME, ID INT, value INT);
CREATE TABLE IF NOT EXISTS ints (timestamp DATETIME, ID INT, value INT);
CREATE TABLE IF NOT EXISTS `080018` (timestamp DATETIME, system INT, boiler INT, maxPower INT, actPower INT, status INT, actWater INT, `return` INT, FlameCurrent INT, pressure INT);
CREATE TABLE IF NOT EXISTS `080019` (timestamp DATETIME, tempOut INT, operationTime INT, burnerStarts INT);
CREATE TABLE IF NOT EXISTS `080034` (timestamp DATETIME, desiredWaterTemp INT, actualWaterTemp INT, status INT, hotWaterCounter INT, hotWaterCount INT, systemMode INT);
CREATE TABLE IF NOT EXISTS `10003e` (timestamp DATETIME, desiredRoomTemp INT, actualRoomTemp INT);
