-- Stand-in data of the event database: activity 1 is seated at tables, activity 2 in rows.
insert into sources values ('GEN', 'General Seating'), ('VIP', 'VIP Section'), ('SPN', 'Sponsors');

insert into activity values (1, 'Spring Gala Dinner', 40, 'N'), (2, 'Summer Concert', 0, 'Y');

insert into registrant values (1, 'Adams', 'John', '', ''), (2, 'Baker', 'Mary', 'A', ''),
  (3, 'Clark', 'Peter', '', 'Jr');

insert into guest values (1, 'Adams', 'John', '', ''), (2, 'Adams', 'Susan', '', ''),
  (3, 'Baker', 'Mary', 'Ann', ''), (4, 'Baker', 'Tom', '', ''), (5, 'Clark', 'Peter', 'J', 'Jr'),
  (6, 'Clark', 'Lucy', '', '');

-- laykey 1 to 3: the tables of activity 1; 4 and 5: the rows of activity 2
insert into seatlayout (laylnkfil, laylnkkey, laytable, laytblname, layshape, laynumseat, layavail, laysource, layposx, layposy)
  values ('52', 1, '1', 'Head Table', 'rnd', 8, 8, 'VIP', 20, 20),
         ('52', 1, '2', 'Table 2', 'rec', 6, 6, 'GEN', 100, 20),
         ('52', 1, '3', 'Table 3', 'sqr', 4, 4, 'GEN', 60, 120);
insert into seatlayout (laylnkfil, laylnkkey, layrow, laytblname, layshape, laynumseat, layavail, laysource)
  values ('52', 2, '1', 'Row 1', 'row', 10, 10, 'GEN'), ('52', 2, '2', 'Row 2', 'row', 5, 5, 'GEN');

insert into attendee (attkey, attlnkkey, attguestky, attregkey, attseat, attseatkey) values
  (1, 1, 1, 1, '1', 1), (2, 1, 2, 1, '2', 1), (3, 1, 3, 2, '1', 2),
  (4, 1, 4, 2, '', 0), (5, 1, 5, 3, '', 0), (6, 1, 6, 3, '', 0),
  (7, 2, 1, 1, '', 4), (8, 2, 2, 1, '', 4), (9, 2, 3, 2, '', 0),
  (10, 2, 4, 2, '', 0), (11, 2, 5, 3, '', 0), (12, 2, 6, 3, '', 0);
