-- MariaDB schema of the program: every table and column the entities, the JPQL and the native SQL name.
SET FOREIGN_KEY_CHECKS = 0;

CREATE TABLE mainarea (
  MainAreaCode VARCHAR(4) NOT NULL PRIMARY KEY,
  MainAreaName VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
) ENGINE=InnoDB;

CREATE TABLE area (
  AreaCode VARCHAR(4) NOT NULL PRIMARY KEY,
  AreaName VARCHAR(45) NOT NULL,
  Discount FLOAT,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  MainAreaCode VARCHAR(4),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (MainAreaCode) REFERENCES mainarea(MainAreaCode)
) ENGINE=InnoDB;

CREATE TABLE site (
  SiteCode VARCHAR(15) NOT NULL PRIMARY KEY,
  SiteName VARCHAR(45) NOT NULL,
  AreaCode VARCHAR(4),
  CompanyName VARCHAR(45) NOT NULL,
  Address1 VARCHAR(45) NOT NULL,
  Address2 VARCHAR(45) NOT NULL,
  TelephoneNo VARCHAR(45) NOT NULL,
  CounterCopy SMALLINT,
  ReturnCopy SMALLINT,
  Approver VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  Email VARCHAR(255),
  Website VARCHAR(255),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (AreaCode) REFERENCES area(AreaCode)
) ENGINE=InnoDB;

CREATE TABLE currency (
  CurrencyCode VARCHAR(15) NOT NULL PRIMARY KEY,
  CurrencyDesc VARCHAR(45) NOT NULL,
  ExchangeRate DOUBLE NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
) ENGINE=InnoDB;

CREATE TABLE customer (
  CustomerCode VARCHAR(45) NOT NULL PRIMARY KEY,
  CustomerName VARCHAR(100) NOT NULL,
  Address VARCHAR(255),
  PhoneNo VARCHAR(255),
  Type CHAR(1) NOT NULL DEFAULT ' ',
  Discount FLOAT NOT NULL DEFAULT 0,
  CreditLimit DOUBLE,
  AreaCode VARCHAR(4),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  EmailAddress VARCHAR(255),
  CustomerType VARCHAR(45),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (AreaCode) REFERENCES area(AreaCode)
) ENGINE=InnoDB;

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(15) NOT NULL PRIMARY KEY,
  ItemGroupDesc VARCHAR(45) NOT NULL,
  Category VARCHAR(45),
  Inventory TINYINT(1) NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  SeriesCode VARCHAR(15),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SeriesCode) REFERENCES series(SeriesCode)
) ENGINE=InnoDB;

CREATE TABLE item (
  ItemCode VARCHAR(45) NOT NULL PRIMARY KEY,
  ItemDesc VARCHAR(100) NOT NULL,
  ItemSpecs VARCHAR(100),
  ItemGroupCode VARCHAR(15) NOT NULL,
  UseUnit VARCHAR(15) NOT NULL,
  BuyUnit VARCHAR(15) NOT NULL,
  Conversion FLOAT NOT NULL DEFAULT 1,
  SellingPrice DOUBLE,
  Cost DOUBLE,
  CostUpdateDate DATETIME,
  Tono VARCHAR(45),
  Caliber VARCHAR(45),
  ItemCategory VARCHAR(255),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup(ItemGroupCode),
  FOREIGN KEY (UseUnit) REFERENCES unitofmeasure(UnitOfMeasureCode),
  FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure(UnitOfMeasureCode)
) ENGINE=InnoDB;

CREATE TABLE itemrack (
  ItemRackID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RackID BIGINT,
  ItemCode VARCHAR(45),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (RackID) REFERENCES rack(RackID),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode)
) ENGINE=InnoDB;

CREATE TABLE projectarea (
  ProjectAreaCode VARCHAR(255) NOT NULL PRIMARY KEY,
  ProjectAreaDesc VARCHAR(255) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME
) ENGINE=InnoDB;

CREATE TABLE areaprice (
  AreaPriceID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  BasePrice DOUBLE,
  Discount DOUBLE,
  Category VARCHAR(255),
  Status CHAR(1) NOT NULL DEFAULT 'A',
  ItemCode VARCHAR(45) NOT NULL,
  MainAreaCode VARCHAR(4) NOT NULL,
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode),
  FOREIGN KEY (MainAreaCode) REFERENCES mainarea(MainAreaCode)
) ENGINE=InnoDB;

CREATE TABLE areadiscount (
  AreaDiscountID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  AreaPriceID INT NOT NULL,
  AreaCode VARCHAR(4) NOT NULL,
  Discount DOUBLE,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (AreaPriceID) REFERENCES areaprice(AreaPriceID),
  FOREIGN KEY (AreaCode) REFERENCES area(AreaCode)
) ENGINE=InnoDB;

CREATE TABLE salesman (
  SalesManCode VARCHAR(15) NOT NULL PRIMARY KEY,
  SalesManName VARCHAR(45) NOT NULL,
  Commission FLOAT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  SiteCode VARCHAR(15),
  UserCode VARCHAR(15),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (UserCode) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE receivingsummary (
  ReceivingNo VARCHAR(45) NOT NULL PRIMARY KEY,
  SiteCode VARCHAR(15) NOT NULL,
  TypeCode VARCHAR(15),
  TermCode VARCHAR(15),
  SupplierCode VARCHAR(45),
  ShipperCode VARCHAR(15),
  ReceivedBy VARCHAR(15),
  PreparedBy VARCHAR(15) NOT NULL,
  ApprovedBy VARCHAR(15),
  DocumentDate DATETIME NOT NULL,
  DeliveryDate DATETIME,
  ActualReceivedDate DATETIME,
  ApprovedDate DATETIME,
  ContainerNo VARCHAR(255),
  ReceiptNo VARCHAR(45),
  Remarks VARCHAR(255),
  Category CHAR(1) NOT NULL DEFAULT ' ',
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (TypeCode) REFERENCES transactiontype(TypeCode),
  FOREIGN KEY (TermCode) REFERENCES terms(TermCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier(SupplierCode),
  FOREIGN KEY (ShipperCode) REFERENCES shipper(ShipperCode),
  FOREIGN KEY (ReceivedBy) REFERENCES user(UserCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE purchasing (
  PurchasingID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PurchasingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  RequestID BIGINT,
  OrderQuantity DOUBLE NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE NOT NULL DEFAULT 0,
  WithdrawalQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  DeliveryDate DATETIME,
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary(PurchasingNo),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode),
  FOREIGN KEY (RequestID) REFERENCES request(RequestID)
) ENGINE=InnoDB;

CREATE TABLE withdrawal (
  WithdrawalID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  WithdrawalNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT,
  SalesOrderID BIGINT,
  ItemCode VARCHAR(45),
  MemoNo VARCHAR(45),
  SiteCodeDetail VARCHAR(15),
  Seq INT,
  ReleasedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReservedQuantity DOUBLE,
  ReceivedQuantity DOUBLE,
  ReturnQuantity DOUBLE DEFAULT 0,
  PurchasingQuantity DOUBLE NOT NULL DEFAULT 0,
  VariancePercent FLOAT,
  Price DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Direct1 DOUBLE NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  Memo VARCHAR(100),
  Tono VARCHAR(45),
  Caliber VARCHAR(45),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary(WithdrawalNo),
  FOREIGN KEY (ReceivingID) REFERENCES receiving(ReceivingID),
  FOREIGN KEY (SalesOrderID) REFERENCES salesorder(SalesOrderID),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode),
  FOREIGN KEY (MemoNo) REFERENCES memo(MemoNo),
  FOREIGN KEY (SiteCodeDetail) REFERENCES site(SiteCode)
) ENGINE=InnoDB;

CREATE TABLE salesordersummaryproject (
  SalesordersummaryProjectId INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SalesOrderNo VARCHAR(45),
  ProjectAreaCode VARCHAR(255),
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  FOREIGN KEY (SalesOrderNo) REFERENCES salesordersummary(SalesOrderNo),
  FOREIGN KEY (ProjectAreaCode) REFERENCES projectarea(ProjectAreaCode)
) ENGINE=InnoDB;

CREATE TABLE usergroup (
  UserGroupCode VARCHAR(15) NOT NULL,
  UserGroupDesc VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UserGroupCode)
) ENGINE=InnoDB;

CREATE TABLE usergrouprights (
  UserGroupCode VARCHAR(15) NOT NULL,
  Rights VARCHAR(100) NOT NULL,
  PRIMARY KEY (UserGroupCode, Rights),
  FOREIGN KEY (UserGroupCode) REFERENCES usergroup(UserGroupCode)
) ENGINE=InnoDB;

CREATE TABLE user (
  UserCode VARCHAR(15) NOT NULL,
  UserName VARCHAR(45) NULL,
  Password VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  SiteCode VARCHAR(15) NULL,
  AreaCode VARCHAR(4) NULL,
  UserGroupCode VARCHAR(15) NULL,
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UserCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (AreaCode) REFERENCES area(AreaCode),
  FOREIGN KEY (UserGroupCode) REFERENCES usergroup(UserGroupCode)
) ENGINE=InnoDB;

CREATE TABLE `system` (
  SystemID INT NOT NULL AUTO_INCREMENT,
  Version VARCHAR(10) NOT NULL,
  Year INT NOT NULL,
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SystemID)
) ENGINE=InnoDB;

-- a series row per prefix, year and site (PPyyyy-SITE) counts the numbers of BaseTransaction.generateTransactionSeries
CREATE TABLE series (
  SeriesCode VARCHAR(25) NOT NULL,
  SeriesDesc VARCHAR(45) NULL,
  LastSeries INT NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB;

CREATE TABLE transactiontype (
  TypeCode VARCHAR(15) NOT NULL,
  TypeDesc VARCHAR(45) NULL,
  SeriesCode VARCHAR(15) NULL,
  Withdrawal TINYINT(1) NOT NULL DEFAULT 0,
  Receiving TINYINT(1) NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL,
  CreatedDate DATETIME NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TypeCode),
  FOREIGN KEY (SeriesCode) REFERENCES series(SeriesCode)
) ENGINE=InnoDB;

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(15) NOT NULL PRIMARY KEY,
  UnitOfMeasureDesc VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL
) ENGINE=InnoDB;

CREATE TABLE bank (
  BankCode VARCHAR(15) NOT NULL PRIMARY KEY,
  BankName VARCHAR(45) NOT NULL,
  Branch VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL
) ENGINE=InnoDB;

CREATE TABLE shipper (
  ShipperCode VARCHAR(15) NOT NULL PRIMARY KEY,
  ShipperName VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL
) ENGINE=InnoDB;

CREATE TABLE terms (
  TermCode VARCHAR(15) NOT NULL PRIMARY KEY,
  TermDesc VARCHAR(45) NOT NULL,
  Days INT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL
) ENGINE=InnoDB;

CREATE TABLE supplier (
  SupplierCode VARCHAR(45) NOT NULL PRIMARY KEY,
  SupplierName VARCHAR(100) NOT NULL,
  Address VARCHAR(255) NULL,
  AreaCode VARCHAR(4) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (AreaCode) REFERENCES area(AreaCode)
) ENGINE=InnoDB;

CREATE TABLE rack (
  RackID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RackNo VARCHAR(45) NOT NULL,
  RackDesc VARCHAR(100) NULL,
  SiteCode VARCHAR(15) NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode)
) ENGINE=InnoDB;

CREATE TABLE purchasingsummary (
  PurchasingNo VARCHAR(45) NOT NULL PRIMARY KEY,
  SiteCode VARCHAR(15) NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  PurchasingDate DATETIME NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  Remarks VARCHAR(255) NULL,
  PreparedBy VARCHAR(15) NULL,
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier(SupplierCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE requestsummary (
  RequestNo VARCHAR(45) NOT NULL PRIMARY KEY,
  SiteCode1 VARCHAR(15) NOT NULL,
  SiteCode2 VARCHAR(15) NOT NULL,
  RequestDate DATETIME NOT NULL,
  PreparedBy VARCHAR(15) NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SiteCode1) REFERENCES site(SiteCode),
  FOREIGN KEY (SiteCode2) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE request (
  RequestID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  RequestNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NOT NULL DEFAULT 0,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (RequestNo) REFERENCES requestsummary(RequestNo),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode)
) ENGINE=InnoDB;

CREATE TABLE transfersummary (
  TransferNo VARCHAR(45) NOT NULL PRIMARY KEY,
  SiteCode1 VARCHAR(15) NOT NULL,
  SiteCode2 VARCHAR(15) NOT NULL,
  TransferDate DATETIME NOT NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  Remarks VARCHAR(255) NULL,
  ShippingInfo VARCHAR(255) NULL,
  PreparedBy VARCHAR(15) NULL,
  ApprovedBy VARCHAR(15) NULL,
  ApprovedDate DATETIME NULL,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SiteCode1) REFERENCES site(SiteCode),
  FOREIGN KEY (SiteCode2) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE transfer (
  TransferID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  TransferNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  RequestID BIGINT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NOT NULL DEFAULT 0,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (TransferNo) REFERENCES transfersummary(TransferNo),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode),
  FOREIGN KEY (RequestID) REFERENCES request(RequestID)
) ENGINE=InnoDB;

CREATE TABLE receiving (
  ReceivingID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReceivingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  PurchasingID BIGINT NULL,
  MemoNo VARCHAR(45) NULL,
  Seq INT NOT NULL DEFAULT 0,
  Memo VARCHAR(100) NULL,
  ReceivedQuantity DOUBLE NOT NULL DEFAULT 0,
  ReturnQuantity DOUBLE NULL DEFAULT 0,
  IssuedQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  CurrentMileage DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary(ReceivingNo),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode),
  FOREIGN KEY (PurchasingID) REFERENCES purchasing(PurchasingID),
  FOREIGN KEY (MemoNo) REFERENCES memo(MemoNo)
) ENGINE=InnoDB;

CREATE TABLE receivingreturn (
  ReturnNo VARCHAR(45) NOT NULL PRIMARY KEY,
  ReturnDate DATETIME NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(15) NOT NULL,
  TypeCode VARCHAR(15) NULL,
  Remarks VARCHAR(255) NULL,
  PreparedBy VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SupplierCode) REFERENCES supplier(SupplierCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (TypeCode) REFERENCES transactiontype(TypeCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE receivingreturndetail (
  ReturnDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReturnNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (ReturnNo) REFERENCES receivingreturn(ReturnNo),
  FOREIGN KEY (ReceivingID) REFERENCES receiving(ReceivingID)
) ENGINE=InnoDB;

CREATE TABLE counter (
  CounterNo VARCHAR(45) NOT NULL PRIMARY KEY,
  CounterDate DATETIME,
  CustomerCode VARCHAR(45),
  SiteCode VARCHAR(15),
  PreparedBy VARCHAR(15),
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE memo (
  MemoNo VARCHAR(45) NOT NULL PRIMARY KEY,
  MemoDate DATETIME,
  CustomerCode VARCHAR(45),
  SupplierCode VARCHAR(45),
  SiteCode VARCHAR(15),
  PreparedBy VARCHAR(15),
  Remarks VARCHAR(255),
  CounterNo VARCHAR(45),
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier(SupplierCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (CounterNo) REFERENCES counter(CounterNo)
) ENGINE=InnoDB;

CREATE TABLE withdrawalsummary (
  WithdrawalNo VARCHAR(45) NOT NULL PRIMARY KEY,
  TypeCode VARCHAR(15),
  SiteCode VARCHAR(15),
  CustomerCode VARCHAR(45),
  SalesManCode VARCHAR(15),
  TermCode VARCHAR(15),
  DocumentNo VARCHAR(45),
  DocumentDate DATETIME,
  DeliveryDate DATETIME,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  PreparedBy VARCHAR(15),
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Remarks VARCHAR(255),
  CounterNo VARCHAR(45),
  ShippingDate DATETIME,
  Vessel VARCHAR(45),
  BillOfLading VARCHAR(45),
  CheckNo VARCHAR(45),
  BankCode VARCHAR(15),
  DepositDate DATETIME,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (TypeCode) REFERENCES transactiontype(TypeCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SalesManCode) REFERENCES salesman(SalesManCode),
  FOREIGN KEY (TermCode) REFERENCES terms(TermCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user(UserCode),
  FOREIGN KEY (CounterNo) REFERENCES counter(CounterNo),
  FOREIGN KEY (BankCode) REFERENCES bank(BankCode)
) ENGINE=InnoDB;

CREATE TABLE withdrawalreturn (
  ReturnNo VARCHAR(45) NOT NULL PRIMARY KEY,
  ReturnDate DATETIME,
  CustomerCode VARCHAR(45),
  SiteCode VARCHAR(15),
  Remarks VARCHAR(255),
  PreparedBy VARCHAR(15),
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CounterNo VARCHAR(45),
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (CounterNo) REFERENCES counter(CounterNo)
) ENGINE=InnoDB;

CREATE TABLE withdrawalreturndetail (
  ReturnDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ReturnNo VARCHAR(45) NOT NULL,
  WithdrawalID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (ReturnNo) REFERENCES withdrawalreturn(ReturnNo),
  FOREIGN KEY (WithdrawalID) REFERENCES withdrawal(WithdrawalID)
) ENGINE=InnoDB;

CREATE TABLE paymentsummary (
  PaymentNo VARCHAR(45) NOT NULL PRIMARY KEY,
  PaymentDate DATETIME,
  CustomerCode VARCHAR(45),
  SupplierCode VARCHAR(45),
  SiteCode VARCHAR(15),
  Status CHAR(1) NOT NULL DEFAULT 'N',
  Remarks VARCHAR(255),
  PreparedBy VARCHAR(15),
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SupplierCode) REFERENCES supplier(SupplierCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE payment (
  PaymentID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PaymentNo VARCHAR(45) NOT NULL,
  ReceivingNo VARCHAR(45),
  WithdrawalNo VARCHAR(45),
  PaidAmount DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (PaymentNo) REFERENCES paymentsummary(PaymentNo),
  FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary(ReceivingNo),
  FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary(WithdrawalNo)
) ENGINE=InnoDB;

CREATE TABLE paymentdetails (
  PaymentDetailID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  PaymentNo VARCHAR(45) NOT NULL,
  PaymentType CHAR(1),
  CheckNo VARCHAR(45),
  CheckDate DATETIME,
  BankCode VARCHAR(15),
  Amount DOUBLE NOT NULL DEFAULT 0,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (PaymentNo) REFERENCES paymentsummary(PaymentNo),
  FOREIGN KEY (BankCode) REFERENCES bank(BankCode)
) ENGINE=InnoDB;

CREATE TABLE salesordersummary (
  SalesOrderNo VARCHAR(45) NOT NULL PRIMARY KEY,
  CustomerCode VARCHAR(45),
  SiteCode VARCHAR(15),
  TermCode VARCHAR(15),
  OrderDate DATETIME,
  Status CHAR(1) NOT NULL DEFAULT 'N',
  PreparedBy VARCHAR(15),
  ApprovedBy VARCHAR(15),
  ApprovedDate DATETIME,
  Remarks VARCHAR(255),
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode),
  FOREIGN KEY (TermCode) REFERENCES terms(TermCode),
  FOREIGN KEY (PreparedBy) REFERENCES user(UserCode),
  FOREIGN KEY (ApprovedBy) REFERENCES user(UserCode)
) ENGINE=InnoDB;

CREATE TABLE salesorder (
  SalesOrderID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SalesOrderNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  OrderQuantity DOUBLE NOT NULL DEFAULT 0,
  ReceivedQuantity DOUBLE NOT NULL DEFAULT 0,
  Price DOUBLE NOT NULL DEFAULT 0,
  Percentage1 FLOAT NOT NULL DEFAULT 0,
  Percentage2 FLOAT NOT NULL DEFAULT 0,
  Percentage3 FLOAT NOT NULL DEFAULT 0,
  Percentage4 FLOAT NOT NULL DEFAULT 0,
  Percentage5 FLOAT NOT NULL DEFAULT 0,
  Amount DOUBLE NOT NULL DEFAULT 0,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SalesOrderNo) REFERENCES salesordersummary(SalesOrderNo),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode)
) ENGINE=InnoDB;

CREATE TABLE salesmansite (
  SalesmanSiteID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SalesManCode VARCHAR(15) NOT NULL,
  SiteCode VARCHAR(15) NOT NULL,
  EffectiveDate DATETIME,
  EndDate DATETIME,
  CreatedID VARCHAR(15) NULL, CreatedDate DATETIME NULL, UpdatedID VARCHAR(15) NULL, UpdatedDate DATETIME NULL,
  FOREIGN KEY (SalesManCode) REFERENCES salesman(SalesManCode),
  FOREIGN KEY (SiteCode) REFERENCES site(SiteCode)
) ENGINE=InnoDB;

CREATE TABLE customeritem (
  CustomeritemID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  CustomerCode VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  Price DOUBLE,
  Status CHAR(1) NOT NULL DEFAULT 'A',
  CreatedID VARCHAR(15), CreatedDate DATETIME, UpdatedID VARCHAR(15), UpdatedDate DATETIME,
  UNIQUE KEY (CustomerCode, ItemCode),
  FOREIGN KEY (CustomerCode) REFERENCES customer(CustomerCode),
  FOREIGN KEY (ItemCode) REFERENCES item(ItemCode)
) ENGINE=InnoDB;

SET FOREIGN_KEY_CHECKS = 1;
