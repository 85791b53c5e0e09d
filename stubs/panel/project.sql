-- The sample project of the HMI panel stand-in: made into sd.dat at the stand-in's start.
-- Tables and columns are those that the app's db/ classes read; panelValue is the panel's own
-- table of start values, and addr.nSceneId tells the panel which scene reads an address.
-- Colours are 0xRRGGBB as integers.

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
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (0, 100, 28);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (1, 101, 28);
INSERT INTO sceneanditem (nSceneId, nItemId, nItemTableType) VALUES (2, 102, 28);

-- addresses: register 0 is a word register (D), 1 a bit register (M); com type 2 network, station 1
CREATE TABLE addr (nAddrId INTEGER PRIMARY KEY, nItemId INTEGER, nSceneId INTEGER, nPlcRegIndex INTEGER, nPlcStartAddr INTEGER, nAddrLen INTEGER, eDateType INTEGER, eConnectType INTEGER, nPlcStationIndex INTEGER);
-- 1: the scene control address, read on every scene
INSERT INTO addr VALUES (1, 0, -1, 0, 900, 1, 10, 2, 1);

CREATE TABLE panelValue (eConnectType INTEGER, nPlcStationIndex INTEGER, nPlcRegIndex INTEGER, nPlcStartAddr INTEGER, nAddrLen INTEGER, nValue INTEGER);

CREATE TABLE showProp (id INTEGER PRIMARY KEY, nItemId INTEGER, bShowByAddr TEXT, eAddrType INTEGER, nValidStatus INTEGER, nAddrId INTEGER, nBitPosition INTEGER, bShowByUser TEXT, nGroupValueF INTEGER, nGroupValueL INTEGER);
CREATE TABLE touchProp (id INTEGER PRIMARY KEY, nItemId INTEGER, bTouchByAddr TEXT, eCtlAddrType INTEGER, nValidStatus INTEGER, nAddrId INTEGER, nWordPosition INTEGER, bTouchByUser TEXT, nGroupValueF INTEGER, nGroupValueL INTEGER, nPressTime INTEGER, bTimeoutCancel TEXT, bNoticAddr TEXT, eDataType INTEGER, nNoticAddrId INTEGER, nNoticValue REAL);

CREATE TABLE StaticText (nItemId INTEGER PRIMARY KEY, nSceneId INTEGER, nLp INTEGER, nTp INTEGER, nWidth INTEGER, nHeight INTEGER, nZvalue INTEGER, backcolor INTEGER, nAlpha INTEGER, text TEXT, color INTEGER, align INTEGER, size INTEGER);
INSERT INTO StaticText VALUES (100, 0, 10, 10, 300, 40, 1, 16777215, 255, 'Press line', 0, 0, 20);
INSERT INTO StaticText VALUES (101, 1, 10, 10, 300, 40, 1, 16777215, 255, 'Settings', 0, 0, 20);
INSERT INTO StaticText VALUES (102, 2, 10, 10, 300, 40, 1, 16777215, 255, 'Service', 0, 0, 20);

CREATE TABLE textProp (id INTEGER PRIMARY KEY, nItemId INTEGER, nStatusIndex INTEGER, nLangIndex INTEGER, nBackColor INTEGER, nAlpha INTEGER, sText TEXT, nColor INTEGER, nShowProp INTEGER, nSize INTEGER);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (100, 0, 0, 16777215, 255, 'Press line', 0, 0, 20);
INSERT INTO textProp (nItemId, nStatusIndex, nLangIndex, nBackColor, nAlpha, sText, nColor, nShowProp, nSize) VALUES (100, 0, 1, 16777215, 255, 'Pressenlinie', 0, 0, 20);

-- the panel's HMI users: groupIds lists the user groups (0 .. 63) of each
CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, password TEXT, descript TEXT, groupIds TEXT);
INSERT INTO user VALUES (1, 'operator', '1111', 'Operator', '1');
INSERT INTO user VALUES (2, 'engineer', '2222', 'Engineer', '1,2');
