-- The sample project of the HMI panel stand-in: made into sd.dat at the stand-in's start.
-- Tables and columns are those that the app's db/ classes read; panelValue is the panel's own
-- table of start values, and addr.nSceneId tells the panel which scene reads an address.
-- Colours are opaque 0xFFRRGGBB, stored as signed integers (black -16777216, white -1): the app
-- hands most of them to Android as they are; where it adds an item's alpha (AKScreenManager.getColor)
-- only the low 24 bits count.

CREATE TABLE systemPro (id INTEGER PRIMARY KEY, sHmiName TEXT, sVersion TEXT, mCurLan INTEGER, nSceneCtlAddr INTEGER, sHmipassword BLOB);
INSERT INTO systemPro VALUES (1, 'Press line', 'V1.2.8', 0, 1, X'');

CREATE TABLE languageList (id INTEGER PRIMARY KEY, sName TEXT);
INSERT INTO languageList VALUES (0, 'English');
INSERT INTO languageList VALUES (1, 'Deutsch');

CREATE TABLE scene (nSceneId INTEGER PRIMARY KEY, sScreenName TEXT, nSceneWidth INTEGER, nSceneHeight INTEGER, eBackType INTEGER, nBackColor INTEGER, sPicturePath TEXT, bLogout TEXT);
INSERT INTO scene VALUES (0, 'Overview', 800, 480, 1, -1, '', 'false');
INSERT INTO scene VALUES (1, 'Settings', 800, 480, 1, -1, '', 'false');
INSERT INTO scene VALUES (2, 'Service', 800, 480, 1, -1, '', 'false');

CREATE TABLE sceneanditem (id INTEGER PRIMARY KEY, nSceneId INTEGER, nItemId INTEGER, nItemTableType INTEGER);
-- item kinds: 10 button, 12 number/ASCII, 28 text, 50 alarm table, 65551 rectangle, 65553 line
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 100, 28);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 200, 10);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 300, 12);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 400, 65551);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 500, 65553);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (1, 101, 28);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (1, 210, 10);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (1, 600, 50);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 102, 28);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 700, 15);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 220, 10);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 710, 43);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 720, 11);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 730, 40);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 740, 12);

-- addresses: register 0 is a word register (D), 1 a bit register (M); com type 2 network, station 1
CREATE TABLE addr (nAddrId INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nPlcRegIndex INTEGER, nPlcStartAddr INTEGER, nAddrLen INTEGER, eDateType INTEGER, eConnectType INTEGER, nPlcStationIndex INTEGER);
-- 1: the scene control address D900; 10: D100 shown as a number; 11: bit M10, set by a button and
-- shown by a lamp; 12: D101, changed by a word button; 13: bit M11, inverted; 14: D102 written by input
INSERT INTO addr VALUES (1, 0, 0, 0, 900, 1, 10, 2, 1);
INSERT INTO addr VALUES (10, 300, 0, 0, 100, 1, 10, 2, 1);
INSERT INTO addr VALUES (11, 201, 0, 1, 10, 1, 1, 2, 1);
INSERT INTO addr VALUES (12, 202, 0, 0, 101, 1, 10, 2, 1);
INSERT INTO addr VALUES (13, 203, 0, 1, 11, 1, 1, 2, 1);
INSERT INTO addr VALUES (14, 301, 0, 0, 102, 1, 10, 2, 1);
INSERT INTO addr VALUES (15, 0, 1, 0, 900, 1, 10, 2, 1);
INSERT INTO addr VALUES (16, 0, 2, 0, 900, 1, 10, 2, 1);
INSERT INTO addr VALUES (17, 215, 1, 0, 101, 1, 10, 2, 1);
-- scene 2: 20 M10 for the image's state, 21-22 D200/D201 for the pie, 23 D202 for the bar,
-- 24 M12 the trend's trigger, 25-26 D210/D220 the trend's X and Y, 27 D300 (4 words) ASCII
INSERT INTO addr VALUES (20, 700, 2, 1, 10, 1, 1, 2, 1);
INSERT INTO addr VALUES (21, 710, 2, 0, 200, 1, 10, 2, 1);
INSERT INTO addr VALUES (22, 710, 2, 0, 201, 1, 10, 2, 1);
INSERT INTO addr VALUES (23, 720, 2, 0, 202, 1, 10, 2, 1);
INSERT INTO addr VALUES (24, 730, 2, 1, 12, 1, 1, 2, 1);
INSERT INTO addr VALUES (25, 730, 2, 0, 210, 4, 10, 2, 1);
INSERT INTO addr VALUES (26, 730, 2, 0, 220, 4, 10, 2, 1);
INSERT INTO addr VALUES (27, 740, 2, 0, 300, 4, 10, 2, 1);
INSERT INTO addr VALUES (28, 222, 2, 1, 11, 1, 1, 2, 1);
INSERT INTO addr VALUES (29, 223, 2, 0, 101, 1, 10, 2, 1);

CREATE TABLE panelValue (eConnectType INTEGER, nPlcStationIndex INTEGER, nPlcRegIndex INTEGER, nPlcStartAddr INTEGER, nAddrLen INTEGER, nValue INTEGER);
INSERT INTO panelValue VALUES (2, 1, 0, 100, 1, 1234);
INSERT INTO panelValue VALUES (2, 1, 0, 101, 1, 5);
INSERT INTO panelValue VALUES (2, 1, 0, 200, 1, 30);
INSERT INTO panelValue VALUES (2, 1, 0, 201, 1, 70);
INSERT INTO panelValue VALUES (2, 1, 0, 202, 1, 60);
INSERT INTO panelValue VALUES (2, 1, 0, 300, 4, 5787764695304777984);
INSERT INTO panelValue VALUES (2, 1, 0, 210, 4, 2814835668418600);
INSERT INTO panelValue VALUES (2, 1, 0, 220, 4, 5629757234872400);
-- M12 = 1: the XY trend is triggered, so it draws its channel
INSERT INTO panelValue VALUES (2, 1, 1, 12, 1, 1);

CREATE TABLE showProp (id INTEGER PRIMARY KEY, nItemId INTEGER, bShowByAddr TEXT, eAddrType INTEGER, nValidStatus INTEGER, nAddrId INTEGER, nBitPosition INTEGER, bShowByUser TEXT, nGroupValueF INTEGER, nGroupValueL INTEGER);
CREATE TABLE touchProp (id INTEGER PRIMARY KEY, nItemId INTEGER, bTouchByAddr TEXT, eCtlAddrType INTEGER, nValidStatus INTEGER, nAddrId INTEGER, nWordPosition INTEGER, bTouchByUser TEXT, nGroupValueF INTEGER, nGroupValueL INTEGER, nPressTime INTEGER, bTimeoutCancel TEXT, bNoticAddr TEXT, eDataType INTEGER, nNoticAddrId INTEGER, nNoticValue REAL);

CREATE TABLE StaticText (nItemId INTEGER PRIMARY KEY, nSceneId INTEGER, nLp INTEGER, nTp INTEGER, nWidth INTEGER, nHeight INTEGER, nZvalue INTEGER, backcolor INTEGER, nAlpha INTEGER, text TEXT, color INTEGER, align INTEGER, size INTEGER);
INSERT INTO StaticText VALUES (100, 0, 10, 10, 300, 40, 1, -1, 255, 'Press line', -16777216, 0, 20);
INSERT INTO StaticText VALUES (101, 1, 10, 10, 300, 40, 1, -1, 255, 'Settings', -16777216, 0, 20);
INSERT INTO StaticText VALUES (102, 2, 10, 10, 300, 40, 1, -1, 255, 'Service', -16777216, 0, 20);

CREATE TABLE textProp (id INTEGER PRIMARY KEY, nItemId INTEGER, nStatusIndex INTEGER, nLangIndex INTEGER, nBackColor INTEGER, nAlpha INTEGER, sText TEXT, nColor INTEGER, nShowProp INTEGER, nSize INTEGER);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (100, 0, 0, -1, 255, 'Press line', -16777216, 0, 20);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (100, 0, 1, -1, 255, 'Pressenlinie', -16777216, 0, 20);

-- the panel's HMI users: groupIds lists the user groups (0 .. 63) of each
CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, password TEXT, descript TEXT, groupIds TEXT);
INSERT INTO user VALUES (1, 'operator', '1111', 'Operator', '1');
INSERT INTO user VALUES (2, 'engineer', '2222', 'Engineer', '1,2');

-- buttons: eButtonType 1 bit, 2 word, 3 screen, 4 function, 5 lamp; nSwitchFunId keys the kind's table
CREATE TABLE switchButton (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, eButtonType INTEGER, nSwitchFunId INTEGER, nLp INTEGER, nTp INTEGER, nWidth INTEGER, nHeight INTEGER, nZvalue INTEGER);
INSERT INTO switchButton VALUES (1, 201, 0, 1, 1, 10, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (2, 202, 0, 2, 2, 140, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (3, 203, 0, 1, 3, 270, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (4, 204, 0, 3, 4, 400, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (5, 205, 0, 4, 5, 530, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (6, 206, 0, 5, 6, 660, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (7, 211, 1, 3, 7, 10, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (8, 212, 1, 4, 8, 140, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (9, 213, 1, 4, 9, 270, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (10, 214, 1, 4, 10, 400, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (11, 215, 1, 2, 11, 530, 60, 120, 50, 2);
INSERT INTO switchButton VALUES (12, 221, 2, 1, 12, 10, 360, 120, 50, 2);
INSERT INTO switchButton VALUES (13, 222, 2, 1, 13, 140, 360, 120, 50, 2);
INSERT INTO switchButton VALUES (14, 223, 2, 2, 14, 270, 360, 120, 50, 2);
INSERT INTO switchButton VALUES (15, 224, 2, 2, 15, 400, 360, 120, 50, 2);
INSERT INTO switchButton VALUES (16, 225, 2, 2, 16, 530, 360, 120, 50, 2);
INSERT INTO switchButton VALUES (17, 226, 2, 3, 17, 660, 360, 120, 50, 2);
-- eOperType: 1 set, 2 reset, 3 invert, 4 jog
CREATE TABLE bitSwitch (nItemId INTEGER PRIMARY KEY, eOperType INTEGER, bDownZero TEXT, bRead TEXT, nBitAddress INTEGER, nReadAddress INTEGER);
INSERT INTO bitSwitch VALUES (1, 1, 'false', 'true', 11, 11);
INSERT INTO bitSwitch VALUES (3, 3, 'false', 'true', 13, 13);
INSERT INTO bitSwitch VALUES (12, 2, 'false', 'true', 20, 20);
INSERT INTO bitSwitch VALUES (13, 4, 'false', 'true', 28, 28);
-- eOperType: 1 write, 2 add, 3 subtract, 4 hold to add, 5 hold to subtract
CREATE TABLE wordSwitch (nItemId INTEGER PRIMARY KEY, eOperType INTEGER, nAddress INTEGER, nDataType INTEGER, bCycle TEXT, nMax REAL, nMin REAL, nFinalValue REAL);
INSERT INTO wordSwitch VALUES (2, 2, 12, 10, 'false', 100, 0, 10);
INSERT INTO wordSwitch VALUES (11, 1, 17, 10, 'false', 100, 0, 42);
INSERT INTO wordSwitch VALUES (14, 3, 29, 10, 'false', 100, 0, 1);
INSERT INTO wordSwitch VALUES (15, 4, 29, 10, 'false', 100, 0, 1);
INSERT INTO wordSwitch VALUES (16, 5, 29, 10, 'false', 100, 0, 1);
-- eOperScene: 1 next, 2 given (nTargetPage), 3 previous
CREATE TABLE screenSwitch (nItemId INTEGER PRIMARY KEY, eOperScene INTEGER, nTargetPage INTEGER);
INSERT INTO screenSwitch VALUES (4, 2, 1);
INSERT INTO screenSwitch VALUES (7, 3, 0);
INSERT INTO screenSwitch VALUES (17, 1, 0);
-- nActionId: 1 map, 10 user login, 11 shutdown, 12 language (nChangeLanId)
CREATE TABLE funSwitch (nItemId INTEGER PRIMARY KEY, nActionId INTEGER, nChangeLanId INTEGER);
INSERT INTO funSwitch VALUES (5, 12, 1);
INSERT INTO funSwitch VALUES (8, 10, 0);
INSERT INTO funSwitch VALUES (9, 11, 0);
INSERT INTO funSwitch VALUES (10, 1, 0);
-- monitorType 1 reads a bit (bBitAddr: a bit of a word)
CREATE TABLE LampSwitch (nItemId INTEGER PRIMARY KEY, monitorType INTEGER, bBitAddr TEXT, nRAddress INTEGER, nDataType INTEGER, nStatusNum INTEGER, valueType INTEGER, bitIndex INTEGER);
INSERT INTO LampSwitch VALUES (6, 1, 'false', 11, 1, 2, 0, 0);
-- the look of each state, one row a language: eLib 4 is a plain colour
CREATE TABLE switchStatusProp (id INTEGER PRIMARY KEY, nItemId INTEGER, nStatusIndex INTEGER, statusValue REAL, nAlpha INTEGER, nColor INTEGER, eLib INTEGER, sPath TEXT);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (201, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (201, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (201, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (201, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (202, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (202, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (202, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (202, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (203, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (203, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (203, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (203, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (204, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (204, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (204, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (204, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (205, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (205, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (205, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (205, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (206, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (206, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (206, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (206, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (211, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (211, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (211, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (211, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (212, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (212, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (212, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (212, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (213, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (213, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (213, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (213, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (214, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (214, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (214, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (214, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (215, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (215, 0, 0, 255, -10395295, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (215, 1, 1, 255, -13730510, 4, '');
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (215, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (201, 0, 0, -1, 255, 'Pump off', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (201, 0, 1, -1, 255, 'Pumpe aus', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (201, 1, 0, -1, 255, 'Pump on', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (201, 1, 1, -1, 255, 'Pumpe an', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (202, 0, 0, -1, 255, 'Add 10', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (202, 0, 1, -1, 255, 'Plus 10', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (202, 1, 0, -1, 255, 'Add 10', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (202, 1, 1, -1, 255, 'Plus 10', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (203, 0, 0, -1, 255, 'Valve', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (203, 0, 1, -1, 255, 'Ventil', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (203, 1, 0, -1, 255, 'Valve', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (203, 1, 1, -1, 255, 'Ventil', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (204, 0, 0, -1, 255, 'Settings', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (204, 0, 1, -1, 255, 'Einstellungen', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (204, 1, 0, -1, 255, 'Settings', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (204, 1, 1, -1, 255, 'Einstellungen', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (205, 0, 0, -1, 255, 'Deutsch', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (205, 0, 1, -1, 255, 'English', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (205, 1, 0, -1, 255, 'Deutsch', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (205, 1, 1, -1, 255, 'English', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (206, 0, 0, -1, 255, 'Lamp off', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (206, 0, 1, -1, 255, 'Lampe aus', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (206, 1, 0, -1, 255, 'Lamp on', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (206, 1, 1, -1, 255, 'Lampe an', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (211, 0, 0, -1, 255, 'Back', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (211, 0, 1, -1, 255, 'Zurück', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (211, 1, 0, -1, 255, 'Back', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (211, 1, 1, -1, 255, 'Zurück', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (212, 0, 0, -1, 255, 'Log in', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (212, 0, 1, -1, 255, 'Anmelden', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (212, 1, 0, -1, 255, 'Log in', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (212, 1, 1, -1, 255, 'Anmelden', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (213, 0, 0, -1, 255, 'Shut down', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (213, 0, 1, -1, 255, 'Ausschalten', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (213, 1, 0, -1, 255, 'Shut down', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (213, 1, 1, -1, 255, 'Ausschalten', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (214, 0, 0, -1, 255, 'Map', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (214, 0, 1, -1, 255, 'Karte', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (214, 1, 0, -1, 255, 'Map', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (214, 1, 1, -1, 255, 'Karte', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (215, 0, 0, -1, 255, 'Set 42', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (215, 0, 1, -1, 255, 'Setze 42', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (215, 1, 0, -1, 255, 'Set 42', -1, 0, 16);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (215, 1, 1, -1, 255, 'Setze 42', -1, 0, 16);

-- a locked item: the log-in button of scene 1 opens for users of group 1
INSERT INTO touchProp (nItemId, bTouchByAddr, eCtlAddrType, nValidStatus, nAddrId, nWordPosition, bTouchByUser, nGroupValueF, nGroupValueL, nPressTime, bTimeoutCancel, bNoticAddr, eDataType, nNoticAddrId, nNoticValue) VALUES (215, 'false', 1, 1, -1, 0, 'true', 2, 0, 0, 'false', 'false', 10, -1, 0);

-- numbers: eItemType 0 number, 1 ASCII; eNumberType as the app's DataType
CREATE TABLE dataShow (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, eItemType INTEGER, nLp INTEGER, nTp INTEGER, nWidth INTEGER, nHeight INTEGER, nZvalue INTEGER);
INSERT INTO dataShow VALUES (1, 300, 0, 0, 10, 130, 160, 40, 2);
INSERT INTO dataShow VALUES (2, 301, 0, 0, 180, 130, 160, 40, 2);
CREATE TABLE numbershowpro (nItemId INTEGER PRIMARY KEY, sAddress INTEGER, bIsInput TEXT, bIsScale TEXT, bRound TEXT, eNumberType INTEGER, sInputMax REAL, sInputMin REAL, addrInputSame INTEGER, nSourceMax REAL, nSourceMin REAL, nShowMax REAL, nShowMin REAL, nRangeCtlType INTEGER, minRangeAddrId INTEGER, maxRangeAddrId INTEGER);
INSERT INTO numbershowpro VALUES (300, 10, 'false', 'false', 'false', 10, 65535, 0, 10, 65535, 0, 65535, 0, 0, -1, -1);
INSERT INTO numbershowpro VALUES (301, 14, 'true', 'false', 'false', 10, 500, 0, 14, 65535, 0, 65535, 0, 0, -1, -1);
CREATE TABLE numberShowText (nItemId INTEGER PRIMARY KEY, nSize INTEGER, nAlign INTEGER, ntotalShowNum INTEGER, nDecimalLength INTEGER, nLib INTEGER, sPicPath TEXT, nAlpha INTEGER, nHightNumber REAL, nLowerNumber REAL, nFontColor INTEGER, nBackColor INTEGER, nHightColor INTEGER, nLowerColor INTEGER, bHideInputValue TEXT);
INSERT INTO numberShowText VALUES (300, 16, 0, 5, 0, 0, '', 255, 60000, 0, -16777216, -1, -65536, -16776961, 'false');
INSERT INTO numberShowText VALUES (301, 16, 0, 5, 0, 0, '', 255, 60000, 0, -16777216, -1, -65536, -16776961, 'false');
CREATE TABLE asciiPro (nItemId INTEGER PRIMARY KEY, sAddress INTEGER, bIsInput TEXT, addrInputSame INTEGER, bInputIsShow TEXT, bIsUnicode TEXT);
CREATE TABLE asciiText (nItemId INTEGER PRIMARY KEY, nSize INTEGER, nAlign INTEGER, nAlpha INTEGER, ntotalShowNum INTEGER, nLib INTEGER, sPicPath TEXT, nFontColor INTEGER, nBackColor INTEGER);

-- rectangle (eStyle 2: horizontal gradient) and a line with an arrow
CREATE TABLE polygon (nItemId INTEGER PRIMARY KEY, nSceneId INTEGER, eCornerType INTEGER, eLineType INTEGER, eStyle INTEGER, nAlpha INTEGER, nBackColor INTEGER, nForeColor INTEGER, nHeight INTEGER, nLineColor INTEGER, nLineWidth INTEGER, nPointX INTEGER, nPointY INTEGER, nRadius INTEGER, nWidth INTEGER, nZvalue INTEGER, nCollidindId INTEGER);
INSERT INTO polygon VALUES (400, 0, 1, 1, 2, 255, -1, -15108398, 100, -16777216, 2, 10, 200, 0, 300, 1, 0);
CREATE TABLE line (nItemNumber INTEGER PRIMARY KEY, nSceneId INTEGER, eLineClass INTEGER, eLineArrow INTEGER, eLineType INTEGER, nAlpha INTEGER, nLineColor INTEGER, nLineWidth INTEGER, nZvalue INTEGER, nCollidindId INTEGER, eLinePointType INTEGER, nStartX INTEGER, nStartY INTEGER, nWidth INTEGER, nHeight INTEGER);
INSERT INTO line VALUES (500, 0, 1, 1, 2, 255, -16777216, 3, 1, 0, 3, 350, 200, 200, 100);
CREATE TABLE point (id INTEGER PRIMARY KEY, nItemId INTEGER, nPosX INTEGER, nPosY INTEGER, ePointType INTEGER);
INSERT INTO point (nItemId, nPosX, nPosY, ePointType) VALUES (500, 350, 200, 1);
INSERT INTO point (nItemId, nPosX, nPosY, ePointType) VALUES (500, 550, 300, 1);

-- the alarm table of scene 1: time, date and message columns
CREATE TABLE tableShow (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nTableWidth INTEGER, nTableHeight INTEGER, nLeftTopX INTEGER, nLeftTopY INTEGER, sSourcename TEXT, nOrientationCount INTEGER, nPortraitCount INTEGER, nZvalue INTEGER, bShowOrientationLine TEXT, bShowPortraitCount TEXT, bShowFrameLine TEXT, nAlign INTEGER, nfontsize INTEGER, nFontColor INTEGER, bPageTurnControl TEXT, nAddrPageTurn INTEGER);
INSERT INTO tableShow VALUES (1, 600, 1, 600, 200, 10, 130, 'alarm', 5, 3, 1, 'true', 'true', 'true', 0, 14, -16777216, 'false', -1);
CREATE TABLE tableprop (id INTEGER PRIMARY KEY, nItemId INTEGER, nIsRow INTEGER, nWidth REAL);
INSERT INTO tableprop (nItemId, nIsRow, nWidth) VALUES (600, 0, 120);
INSERT INTO tableprop (nItemId, nIsRow, nWidth) VALUES (600, 0, 120);
INSERT INTO tableprop (nItemId, nIsRow, nWidth) VALUES (600, 0, 360);

-- scene 2: an image with two states, a pie, a bar graph, an XY trend and an ASCII input
CREATE TABLE imagePro (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nLp REAL, nTp REAL, nWidth REAL, nHeight REAL, nZvalue INTEGER, nCollidindId INTEGER, eIspic INTEGER, path TEXT, nFunType INTEGER, bUseFlicker TEXT, nChangeCondition INTEGER, nWatchAddrId INTEGER, nStatusTotal INTEGER, nTimeInterval INTEGER, bIsLoopType INTEGER, nCurStatus INTEGER);
INSERT INTO imagePro VALUES (1, 700, 2, 10, 60, 64, 64, 1, 0, 0, 'resource/motor_off.png', 1, 'false', 0, 20, 2, 500, 0, 0);
CREATE TABLE imagepath (id INTEGER PRIMARY KEY, nItemId INTEGER, nStatusId INTEGER, sPicPath TEXT);
INSERT INTO imagepath (nItemId, nStatusId, sPicPath) VALUES (700, 0, 'resource/motor_off.png');
INSERT INTO imagepath (nItemId, nStatusId, sPicPath) VALUES (700, 1, 'resource/motor_on.png');

-- m_totle: the number of slices, one pieColor and one pieText row each
CREATE TABLE piePro (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nLp REAL, nTp REAL, nWidth REAL, nHeight REAL, nZvalue INTEGER, nCollidindId INTEGER, nStratAngle INTEGER, bShowlable TEXT, bPerValue TEXT, nAlpha INTEGER, datatype INTEGER, m_totle INTEGER);
INSERT INTO piePro VALUES (1, 710, 2, 84, 60, 250, 150, 1, 0, 0, 'true', 'true', 255, 10, 2);
CREATE TABLE pieColor (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nGroupId INTEGER, naddr INTEGER, color INTEGER);
INSERT INTO pieColor (nItemId, nSceneId, nGroupId, naddr, color) VALUES (710, 2, 0, 21, -13795966);
INSERT INTO pieColor (nItemId, nSceneId, nGroupId, naddr, color) VALUES (710, 2, 1, 22, -1092784);
CREATE TABLE pieText (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nGroupId INTEGER, nLanguageIndex INTEGER, sText TEXT);
INSERT INTO pieText (nItemId, nSceneId, nGroupId, nLanguageIndex, sText) VALUES (710, 2, 0, 0, 'Good');
INSERT INTO pieText (nItemId, nSceneId, nGroupId, nLanguageIndex, sText) VALUES (710, 2, 1, 0, 'Scrap');

CREATE TABLE columnar (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nLp REAL, nTp REAL, nWidth REAL, nHeight REAL, nZvalue INTEGER, nCollidindId INTEGER, eDataType INTEGER, nSourceRang INTEGER, eDirection INTEGER, eSourceMin REAL, eSourceMax REAL, eShowMin REAL, eShowMax REAL, naddr INTEGER, naddrSourceMax INTEGER, naddrSourceMin INTEGER, nTextColor INTEGER, nDesign INTEGER, nDesignColor INTEGER, nBKDesign INTEGER, nBackcolor INTEGER, nScaleColor INTEGER, nMainScale INTEGER, nSubScale INTEGER, bShowRuling TEXT, bShowRuleValue TEXT, nDesignBKColor INTEGER, nTextSize INTEGER, eScale REAL, eTextScale REAL);
INSERT INTO columnar VALUES (1, 720, 2, 344, 60, 60, 200, 1, 0, 10, 0, 0, 0, 100, 0, 100, 23, -1, -1, -13795966, 1, -13795966, 1, -1118482, -16777216, 5, 2, 'true', 'true', -1118482, 10, 1, 1);

CREATE TABLE xytrendpro (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nLp REAL, nTp REAL, nWidth REAL, nHeight REAL, nZvalue INTEGER, nCollidindId INTEGER, m_bIsAll TEXT, chlCount INTEGER, addrLength INTEGER, m_dataType INTEGER, m_TriggerAddr INTEGER, m_bReset TEXT, m_bScale TEXT, m_bDisplayConst TEXT, m_DisplayMaxAddrX INTEGER, m_DisplayMinAddrX INTEGER, m_nDisplayMinX REAL, m_nDisplayMaxX REAL, m_bConstX TEXT, m_SourceMaxAddrX INTEGER, m_SourceMinAddrX INTEGER, m_nSourceMaxX REAL, m_nSourceMinX REAL, m_bDisplayConstY TEXT, m_DisplayMaxAddrY INTEGER, m_DisplayMinAddrY INTEGER, m_nDisplayMinY REAL, m_nDisplayMaxY REAL, m_bConstY TEXT, m_SourceMaxAddrY INTEGER, m_SourceMinAddrY INTEGER, m_nSourceMaxY REAL, m_nSourceMinY REAL);
INSERT INTO xytrendpro VALUES (1, 730, 2, 420, 60, 300, 200, 1, 0, 'true', 1, 4, 4, 24, 'false', 'false', 'true', -1, -1, 0, 100, 'true', -1, -1, 100, 0, 'true', -1, -1, 0, 100, 'true', -1, -1, 100, 0);
CREATE TABLE xytrendshow (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, m_bSelectVertMinor TEXT, m_bSelectHorMinor TEXT, m_bMainVer TEXT, m_bMainHor TEXT, m_nVertMajorScale INTEGER, m_nVertMinorScale INTEGER, m_nHorMajorScale INTEGER, m_nHorMinorScale INTEGER, m_bGrade TEXT, m_nVerColor INTEGER, m_nHorColor INTEGER, m_nBoradColor INTEGER, m_nScaleColor INTEGER, m_nGraphColor INTEGER, m_textColor INTEGER, m_textSize INTEGER);
INSERT INTO xytrendshow VALUES (1, 730, 2, 'true', 'true', 'true', 'true', 5, 2, 5, 2, 'true', -4144960, -4144960, -16777216, -16777216, -1, -16777216, 10);
CREATE TABLE xychannel (id INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, m_nNumOfChannel INTEGER, m_AddrX INTEGER, m_AddrY INTEGER, nLineThickness INTEGER, nDisplayColor INTEGER, eLineType INTEGER, eDisplayCondition INTEGER, KeyAddr INTEGER);
-- eDisplayCondition 1: the channel always shows
INSERT INTO xychannel VALUES (1, 730, 2, 0, 25, 26, 2, -15108398, 1, 1, -1);

INSERT INTO dataShow VALUES (3, 740, 2, 1, 10, 300, 200, 40, 2);
INSERT INTO asciiPro VALUES (740, 27, 'true', 27, 'true', 'false');
INSERT INTO asciiText VALUES (740, 16, 0, 255, 8, 0, '', -16777216, -1);

-- scene 2's buttons: bit reset and jog, word subtract and hold, next scene
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (221, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (221, 0, 0, -1, 255, 'Reset pump', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (221, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (221, 0, 1, -1, 255, 'Pumpe rücksetzen', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (221, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (221, 1, 0, -1, 255, 'Reset pump', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (221, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (221, 1, 1, -1, 255, 'Pumpe rücksetzen', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (222, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (222, 0, 0, -1, 255, 'Jog valve', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (222, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (222, 0, 1, -1, 255, 'Ventil tippen', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (222, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (222, 1, 0, -1, 255, 'Jog valve', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (222, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (222, 1, 1, -1, 255, 'Ventil tippen', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (223, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (223, 0, 0, -1, 255, 'Minus 1', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (223, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (223, 0, 1, -1, 255, 'Minus 1', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (223, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (223, 1, 0, -1, 255, 'Minus 1', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (223, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (223, 1, 1, -1, 255, 'Minus 1', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (224, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (224, 0, 0, -1, 255, 'Hold +', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (224, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (224, 0, 1, -1, 255, 'Halten +', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (224, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (224, 1, 0, -1, 255, 'Hold +', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (224, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (224, 1, 1, -1, 255, 'Halten +', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (225, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (225, 0, 0, -1, 255, 'Hold -', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (225, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (225, 0, 1, -1, 255, 'Halten -', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (225, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (225, 1, 0, -1, 255, 'Hold -', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (225, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (225, 1, 1, -1, 255, 'Halten -', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (226, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (226, 0, 0, -1, 255, 'Next', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (226, 0, 0, 255, -10395295, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (226, 0, 1, -1, 255, 'Weiter', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (226, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (226, 1, 0, -1, 255, 'Next', -1, 0, 16);
INSERT INTO switchStatusProp (nItemId, nStatusIndex, statusValue, nAlpha, nColor, eLib, sPath) VALUES (226, 1, 1, 255, -13730510, 4, '');
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (226, 1, 1, -1, 255, 'Weiter', -1, 0, 16);
